/*
 * Lists the user's bound links, fetched with request "B2004" in resetControls and again on every
 * onRestart, so the list is fresh after returning from the add screen. A header WebView shows the
 * description HTML from the same reply and resizes itself through a JavaScript bridge once the
 * page loads. The adapter calls cancelAuth, which records the type and opens a confirm popup.
 * Confirming sends "B2002", and on success the matching bean is removed from the shared datas
 * list.
 */
package cn.renletor.starlink.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.baidulink.HomeLinkAdapter;
import cn.renletor.starlink.baidulink.HomeLinkBean;
import cn.renletor.starlink.baidulink.HomeLinkConnector;
import cn.renletor.starlink.baidulink.HomeLinkUnionBean;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utility;

import java.util.List;

public class HomeLinkListActivity extends BaseFormActivity implements
		HomeLinkAdapter.ICancelHomelinkAuth {

	private ListView homelinkList;
	private HomeLinkAdapter myAdapter;
	private PopupWindow mPopWindow;
	private WebView webView;
	private ImageView backImg;

	/**
	 * Rebuilt for each list reply. datas holds the rows shown in the adapter, and deleteSomeLink
	 * edits it in place.
	 */
	private HomeLinkUnionBean unionBean;
	private List<HomeLinkBean> datas;

	@Override
	protected void resetControls() {
		super.resetControls();
		Button addhomelinkButton = (Button) findViewById(R.id.btn_homelink_add);
		addhomelinkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FormItem formItem = new FormItem("homelink_select");
				gotoNextForm(formItem);
			}
		});

		backImg = (ImageView) findViewById(R.id.image_quit);
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		View headerView = LayoutInflater.from(this).inflate(
				R.layout.item_homelink_header, null);
		webView = (WebView) headerView.findViewById(R.id.web_homelink_words);

		// WebView透明背景
		webView.setBackgroundColor(0);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 提供一个供JavaScript调用的接口
		webView.getSettings().setJavaScriptEnabled(true);
		// Registered under "EXCEPTION", the same name the javascript: URL in onPageFinished calls,
		// so renaming one requires renaming the other.
		webView.addJavascriptInterface(new JavaScriptInterface(), "EXCEPTION");
		webView.setWebViewClient(new webViewClient());

		homelinkList = (ListView) findViewById(R.id.list_homelink);
		homelinkList.addHeaderView(headerView);

		getHomelinkList();

	}

	@Override
	protected void onRestart() {
		super.onRestart();

		getHomelinkList();

	}

	// webView自适应尺寸JS
	private class webViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// After each page load, asks the page to call back into getContentHeight so the header
			// can be resized to fit the text.
			view.loadUrl("javascript:window.EXCEPTION.getContentHeight();");
			super.onPageFinished(view, url);
		}
	}

	// 方法所在js上下文
	class JavaScriptInterface {
		@JavascriptInterface
		public void getContentHeight() {
			// Bridge calls arrive off the UI thread, so the resize is posted to the view after 300
			// ms. measure(0, 0) uses unspecified specs to get the full content height, which then
			// becomes the fixed layout height of the header inside the list.
			webView.postDelayed(new Runnable() {
				@Override
				public void run() {
					webView.measure(0, 0);
					int height = webView.getMeasuredHeight();
					ViewGroup.LayoutParams params = webView.getLayoutParams();
					params.height = height;
					webView.setLayoutParams(params);
				}
			}, 300);
		}
	}

	/**
	 * Authentication type passed to cancelAuth; deleteSomeLink reads it to find the bean to remove
	 * once the delete reply arrives.
	 */
	private String cancelAuthId;

	@Override
	public void cancelAuth(String type) {
		cancelAuthId = type;
		// Only type "1" opens the confirm popup; any other type is stored and nothing else
		// happens.
		switch (type) {
		case "1":
			QuitCount(backImg);
			break;
		}

	}

	/**
	 * 显示取消认证的确认弹窗
	 * 
	 * @param view 弹窗显示的基准视图
	 */
	public void QuitCount(View view) {
		View pView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_quit_count, null);
		// A focusable popup sized to its content. Cancel only dismisses it, while confirm
		// dismisses it and then sends the delete request.
		mPopWindow = new PopupWindow(pView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		TextView cancle = (TextView) pView.findViewById(R.id.pop_cancle);
		TextView conform = (TextView) pView.findViewById(R.id.pop_conform);

		// 取消
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
			}
		});

		// 确认
		conform.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
				deleteSomeLink();
			}
		});

		mPopWindow.setContentView(pView);
		// 设置点击外部取消
		mPopWindow.setOutsideTouchable(true);
		// Dims the window to alpha 0.5 while the popup is open; the dismiss listener restores 1.0
		// however the popup is closed, including by an outside touch.
		bg(0.5f);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				bg(1.0f);
			}
		});

		mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/** 设置背景透明度 **/
	public void bg(float bg) {
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.alpha = bg;
		getWindow().setAttributes(layoutParams);
	}

	// 获取已经绑定的百度link列表
	private void getHomelinkList() {

		Handler handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:

					// A new adapter is created only when the reply has a data list, and otherwise
					// the old rows stay. The description is decoded and shown only when its code
					// starts with "0" and the text is non-empty. Any other reply id shows prompt
					// "E99999" and closes the screen on OK.
					unionBean = new HomeLinkUnionBean();
					// 电文API解析
					String telegramId = HomeLinkConnector.getInstance()
							.ReceiveSelectLink((String) msg.obj, unionBean);

					if (telegramId.equals("0B2000")) {
						// 设置homelink列表
						List<HomeLinkBean> newDatas = unionBean.getDatas();
						if (newDatas != null) {
							datas = newDatas;
							myAdapter = new HomeLinkAdapter(
									HomeLinkListActivity.this, datas);
							myAdapter.setICancelHomelinkAuth(HomeLinkListActivity.this);
							homelinkList.setAdapter(myAdapter);
						}

						if (unionBean.getDescriptionCode().startsWith("0")) {
							String commonQuestionText = unionBean
									.getDescription();
							if (commonQuestionText == null
									|| commonQuestionText.equals("")) {
							} else {
								String htmlResultText = Utility.decode(commonQuestionText);
								webView.loadData(htmlResultText, "text/html; charset=UTF-8", null);
							}

						}

					} else{

						DialogHint.showPromptDialog(HomeLinkListActivity.this, new DialogHint.OnClickOKListener() {
							@Override
							public void onClickOK() {
								finish();
							}
						}, "E99999");

					}

					break;

				default:
					finish();
					break;
				}

			}
		};

		AsyncTaskManager taskManager = new AsyncTaskManager(this,
				"B2004",
				handler, true);

		taskManager.execute();
	}

	/**
	 * 取消一条Link并更新界面列表
	 */
	private void deleteSomeLink() {

		Handler handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:

					// 电文API解析
					String telegramId = HomeLinkConnector.getInstance()
							.ReceiveDeleteLink((String) msg.obj);

					if (telegramId.equals("0B2000")) {

						// Removes only the first bean whose authentication type equals
						// cancelAuthId. The break stops the for-each loop right after the removal,
						// since continuing to iterate the changed list would throw
						// ConcurrentModificationException.
						for (HomeLinkBean homeLinkBean : datas) {
							if (homeLinkBean.getAuthenticationType().equals(cancelAuthId)) {
								datas.remove(homeLinkBean);
								myAdapter.notifyDataSetChanged();
								break;
							}
						}

					} else {
						DialogHint.showPromptDialog(HomeLinkListActivity.this, new DialogHint.OnClickOKListener() {
							@Override
							public void onClickOK() {
								finish();
							}
						}, "E99999");
					}

					break;

				default:
					finish();
					break;
				}

			}
		};

		// Request "B2002" carries no body here; the bean to drop is matched later through
		// cancelAuthId in the reply handler.
		AsyncTaskManager taskManager = new AsyncTaskManager(this,
				"B2002",
				handler, true);

		taskManager.execute();
	}

}
