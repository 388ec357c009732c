/*
 * Builds a three-entry menu list for a signed-in user and routes taps on form items. updateData
 * fills the inherited formData from two parallel arrays plus a footer row, then hands off to the
 * base class. gotoNextForm opens a service URL in a browser, launches an installed app by package
 * and activity name, or defers to the base class.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.HttpConnector;

import java.util.ArrayList;
import java.util.List;

public class ToolBoxTopActivity extends BaseFormActivity {

	private String[] menuTitle = null;
	private String[] menuAction = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTabMenuBar(AppMain.getContractForm());
	}

	@Override
	protected void updateData() {
		ArrayList<FormItem> formDataTmp = new ArrayList<FormItem>();
		// With no user signed in, the method returns before formData is touched or
		// super.updateData() runs, so the list keeps whatever it held before.
		if (AppMain.getGBookUser() == null)
			return;

			setMenu();
		// menuTitle and menuAction are index-aligned: entry i of each becomes one FormItem with id
		// "id" + i, so the second entry gets id1.
		int len = menuTitle.length;
		for (int i = 0; i < len; i++) {
			formDataTmp.add(new FormItem("id" + i, menuTitle[i], "", menuAction[i], 0));
		}

		// footer cell
		formDataTmp.add(new FormItem(13, "idfooter", ""));

		formData = formDataTmp;

		super.updateData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		menuTitle = null;
		menuAction = null;
	}

	private void setMenu() {
		menuTitle = new String[3];
		menuTitle[0] = getString(R.string.form_title_official_link);
		menuTitle[1] = getString(R.string.form_title_faq);
		menuTitle[2] = getString(R.string.form_title_news);

		menuAction = new String[3];
		menuAction[0] = "official-site";
		menuAction[1] = "common-question";
		menuAction[2] = "news";
	}

	@Override
	protected void gotoNextForm(FormItem item) {
		// None of the three actions set in setMenu matches the strings tested here, so taps on
		// those rows reach the final else.
		if (item.getAction().equals("toolbox-traffic-infomation")) {
			super.gotoNextForm(item);
		} else if (item.getAction().equals("toolbox-pass-through-roadmap")) {
			String url = HttpConnector.getInstance().getServiceUrl("06402");
			if (url != null && !url.equals("")) {
				// The $ownersid$ placeholder is swapped for the signed-in user's id; a null or
				// empty service URL opens nothing.
				url = url.replace("$ownersid$", AppMain.getGBookUser().getUserId()); // DK_ID替換
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			}
		} else if (item.getAction().equals("toolbox-wifi-box")) {
			String strPackage = "";
			String strActivity = "";
			boolean flg = false;
			String url = HttpConnector.getInstance().getServiceUrl("06404");

			try {
				// The service URL value is read as "package, activity"; if it is missing or lacks
				// a comma, the exception is swallowed and both names keep their initial values.
				strPackage = url.split(",")[0].trim(); // Package名抜き出し
				strActivity = url.split(",")[1].trim(); // AndroidManifest記載のActivity名抜き出し
			} catch (Exception e) {
			}

			PackageManager manager = getPackageManager();

			// アプリが存在すれば起動
			try {
				// getPackageInfo throws NameNotFoundException when the package is not installed,
				// and that alone decides between launching the app and opening the fallback URL.
				manager.getPackageInfo(strPackage, PackageManager.GET_META_DATA);
				flg = true; // アプリ存在OK
			} catch (PackageManager.NameNotFoundException e) {
				flg = false; // アプリ存在NOK
			}

			if (flg) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName(strPackage, strActivity);

				startActivity(intent);
			} else {
				// アプリがなければサービスURL(06403)へ遷移
				url = HttpConnector.getInstance().getServiceUrl("06403").replace("$id$",
						strPackage);
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(it);
			}
		} else {
			super.gotoNextForm(item);
		}
	}
}
