/*
 * Shows a full-screen share sheet with four share icons and a cancel label, and dims the host
 * Activity's window while the popup exists. The constructor inflates the layout, routes every
 * tappable view to this class's onClick, and sets the popup's size and its half-transparent black
 * backdrop. Each tap is passed unchanged to the single OnShareListener, which tells the choices
 * apart by view id. The popup never dismisses itself on a tap, and dismissal restores the window
 * to full opacity through background.
 */
package cn.renletor.starlink.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;

/**
 * 自定义分享PopUpWindow
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener{

	private View mPopWindow;
	private OnShareListener listener;
	private ImageView wxShareImg;
	private ImageView wxfShareImg;
	private ImageView qqShareImg;
	private ImageView wbShareImg;
	private TextView cancelText;
	/**
	 * Kept as an Activity because background needs its Window to change the alpha.
	 */
	private Activity context;

	public SharePopupWindow(Activity mContext) {
		super(mContext);
		this.context = mContext;
		init(mContext);
	}

	private void init(Context context) {
		mPopWindow = LayoutInflater.from(context).inflate(R.layout.layout_pop_share, null);
		wxShareImg = (ImageView) mPopWindow.findViewById(R.id.img_pop_share1);
		wxfShareImg = (ImageView) mPopWindow.findViewById(R.id.img_pop_share2);
		qqShareImg = (ImageView) mPopWindow.findViewById(R.id.img_pop_share3);
		wbShareImg = (ImageView) mPopWindow.findViewById(R.id.img_pop_share4);
		cancelText = (TextView) mPopWindow.findViewById(R.id.text_pop_cancel);
		wxShareImg.setOnClickListener(this);
		wxfShareImg.setOnClickListener(this);
		qqShareImg.setOnClickListener(this);
		wbShareImg.setOnClickListener(this);
		cancelText.setOnClickListener(this);

		setContentView(mPopWindow);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0, 0, 0)));
		setOutsideTouchable(false);
		// The host window is dimmed as soon as the popup is built, not when it is shown; the
		// dismiss listener below undoes it.
		background(0.5f);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				background(1f);
			}
		});
	}
	/**
	 * Sets the alpha of the whole Activity window: 0.5 fades everything behind the popup to half
	 * opacity, and 1 restores it.
	 */
	public void background(float p) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = p;
		context.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View view) {
		// Without a listener, taps do nothing, cancel included, since closing is left to the
		// listener.
		if (null != listener){

			// All five ids, cancel included, make the same call; the listener reads view.getId()
			// to decide what to do.
			switch (view.getId()) {
				case R.id.img_pop_share1:
					listener.share(view);
					break;
				case R.id.img_pop_share2:
					listener.share(view);
					break;
				case R.id.img_pop_share3:
					listener.share(view);
					break;
				case R.id.img_pop_share4:
					listener.share(view);
					break;
				case R.id.text_pop_cancel:
					listener.share(view);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 设置监听事件
	 *
	 * @param listener
	 */
	public void setOnShareListener(OnShareListener listener) {
		this.listener = listener;
	}

	/**
	 * 分享监听器
	 */
	public interface OnShareListener {
		void share(View view);
	}


}
