/*
 * A full-width popup offering take-picture, choose-picture and cancel options inflated from a
 * layout. A tap on any of them is passed to the registered OnGetIconListener with the tapped view.
 * onClick does not dismiss the popup, so that is left to the caller.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;

/**
 * 弹出个人中心拍照或选取照片对话框
 *
 */
public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener{

	private View mPopWindow;

	private TextView takePictureText;
	private TextView getPictureText;
	private TextView cancelText;

	private OnGetIconListener listener;


	public PhotoPopupWindow(Context context){
		super(context);
		init(context);
	}

	//对话框初始化
	private void init(Context context){
		mPopWindow = LayoutInflater.from(context).inflate(R.layout.layout_pop_userphoto,null);
		takePictureText = (TextView)mPopWindow.findViewById(R.id.text_pop_takepictures);
		getPictureText = (TextView)mPopWindow.findViewById(R.id.text_pop_getpictures);
		cancelText = (TextView)mPopWindow.findViewById(R.id.text_pop_cancel);

		takePictureText.setOnClickListener(this);
		getPictureText.setOnClickListener(this);
		cancelText.setOnClickListener(this);

		setContentView(mPopWindow);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A fully transparent background, so only the inflated layout is visible.
		ColorDrawable drawable = new ColorDrawable(0x00000000);
		setBackgroundDrawable(drawable);
		setOutsideTouchable(false);
	}

	@Override
	public void onClick(View v) {
		// All three options make the same call, so the listener must check view.getId() to tell
		// them apart; with no listener set, taps do nothing.
		if(listener!=null){
			switch(v.getId()){
			case R.id.text_pop_takepictures:
				listener.OnGetIcon(v);
				break;
			case R.id.text_pop_getpictures:
				listener.OnGetIcon(v);
				break;
			case R.id.text_pop_cancel:
				listener.OnGetIcon(v);
				break;
			}
		}
	}

	//返回数据接口
	public interface OnGetIconListener{
		public void OnGetIcon(View view);
	}

	/**
	 * Replaces any earlier listener; passing null makes taps ignored.
	 */
	public void setOnGetIconListener(OnGetIconListener listener){
		this.listener = listener;
	}

}
