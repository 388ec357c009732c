/*
 * Looks up an ownersid and password from the text of two input fields, then passes both to the
 * login form. On a fresh open it sends request 01052 and downloads the returned IMAGEPATH image
 * into the demo ImageView, whose height resetControls sets through DisplayUtil. Pressing OK sends
 * request 01050 with the et_vin and et_car text. On 001000 the ownersid and password from the
 * reply go into the login form's parameters and that form is opened. The back icon and the back
 * key both open the login form and finish this one.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.FindIdPasswordBean;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.httpClientUtils;

public class FindIdPasswordActivity extends BaseFormActivity {
	/**
	 * Filled from the image path in the 01052 reply; its height is set by
	 * DisplayUtil.setImageProportionHeight before any download.
	 */
	private ImageView iv_demopicture;
	private EditText et_vin;
	private EditText et_car;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On re-creation from saved state the picture request is not sent again.
		if (savedInstanceState != null) {
			return;
		}
		GetImageURL();
	}

	@Override
	protected void resetControls() {
		super.resetControls();

		ImageView mBackIcon =  (ImageView)this.findViewById(R.id.find_id_page_back);
		iv_demopicture =  (ImageView)this.findViewById(R.id.findid_demo_picture);
		et_vin = (EditText)this.findViewById(R.id.et_findid_vin);
		et_car = (EditText)this.findViewById(R.id.et_findid_car);
		Button btn_confirm = (Button)this.findViewById(R.id.btn_findid_ok);

		mBackIcon.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		DisplayUtil.setImageProportionHeight(this,iv_demopicture);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.btn_findid_ok:
				// The request is sent only when Utils.isFastClickTwo() returns true.
				if (Utils.isFastClickTwo()) {
					FindIdPassword();
				}
				break;
			case R.id.find_id_page_back:
				gotoNextForm(new FormItem("login"));
				finish();
				break;
		}
	}

	private void FindIdPassword() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A non-zero what closes the screen; a null obj with what 0 does nothing, leaving
				// the form as it is.
				if (msg.what != 0) {
					finish();
					return;
				}
				FindIdPasswordBean findIdBean = new FindIdPasswordBean();
				if (msg.obj != null) {
					// findIdBean is read after this call, so the connector fills it from the
					// reply; 001000 is the only code that navigates.
					String ret = MyCarInfoConnector.getInstance().receiveFindIDPassword((String) msg.obj, findIdBean);
					if (ret.equals("001000")) {
						// The login form's parameters are prepared first so ownersid and password
						// can be added, each passed through MvUtils.nullSafe; this screen is not
						// finished here, unlike the back paths.
						Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("login"));
						bundle.putString("ownersid", MvUtils.nullSafe(findIdBean.getOWNERSID()));
						bundle.putString("password", MvUtils.nullSafe(findIdBean.getPASSWORD()));
						ActivityFactory.getInstance().gotoNextForm(FindIdPasswordActivity.this, bundle);
					} else if (!ret.equals("")) {
						DialogHint.showPromptDialogBlueBtn(FindIdPasswordActivity.this, null, ret);
					} else {
						DialogHint.showPromptDialog(FindIdPasswordActivity.this, null, "E99999");
					}
				}
			}
		};
		// The two field values go to execute as separate arguments in this order, not as a
		// prepared parameter string.
		new AsyncTaskManager(this, "01050", handler, true).execute(
				et_vin.getText().toString(), et_car.getText().toString());
	}


	private void GetImageURL() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != 0) {
					finish();
					return;
				}
				FindIdPasswordBean findIdBean = new FindIdPasswordBean();
				if (msg.obj != null) {
					String ret = MyCarInfoConnector.getInstance().receiveFindIdPictureURL((String) msg.obj, findIdBean);
					if (ret.equals("001000")) {
						String titleUrl = findIdBean.getIMAGEPATH();
						// A missing or empty IMAGEPATH leaves the demo picture unchanged, with no
						// dialog.
						if (null != titleUrl && !titleUrl.equals("")) {
							httpClientUtils.getInstance().httpClientDownImage(FindIdPasswordActivity.this,titleUrl,iv_demopicture);
						}
					} else if (!ret.equals("")) {
						DialogHint.showPromptDialogBlueBtn(FindIdPasswordActivity.this, null, ret);
					} else {
						DialogHint.showPromptDialog(FindIdPasswordActivity.this, null, "E99999");
					}
				}
			}
		};
		new AsyncTaskManager(this, "01052", handler, true).execute();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as the back icon and consumes the key; the menu key is consumed and
        // does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoNextForm(new FormItem("login"));
			finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

	/**
	 * Returns true unconditionally, overriding the BaseFormActivity check for this screen.
	 */
	@Override
	protected boolean hasAuthorizedInfo() {
		return true;
	}
}
