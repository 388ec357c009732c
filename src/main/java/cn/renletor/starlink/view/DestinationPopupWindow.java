/*
 * Bottom bar for a map search suggestion that shows the suggestion's key and its city and
 * district, and forwards both the confirm button and any dismissal to a PopupListener. The window
 * on screen is an inner PopupWindow built once in the constructor, not this object, so
 * showPopupWindow and dismissPopupWindow act on that inner window.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;

import com.baidu.mapapi.search.sug.SuggestionResult;

/**
 * 用来显示目的地选择的popwindow
 */

public class DestinationPopupWindow extends PopupWindow {
    private Context mContext;
    /**
     * The window actually displayed; this object's own PopupWindow state is never used.
     */
    private PopupWindow mPopupWindow;
    private PopupListener mListener;
    private TranslateAnimation mAnimation;
    private View mPopupView;
    private TextView tv_destination,tv_destination_detail;


    public DestinationPopupWindow(Context context, PopupListener listener) {
        mContext=context;
        mListener=listener;
        initPopupWindow();
    }

    private void initPopupWindow() {
        mPopupView=View.inflate(mContext, R.layout.popup_map_bottom_bar,null);
        mPopupWindow=new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fires on every dismissal of the inner window, including the one made by
        // dismissPopupWindow.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(mListener!=null){
                    mListener.dismiss();
                }
            }
        });
        tv_destination=(TextView) mPopupView.findViewById(R.id.tv_destination);
        tv_destination_detail=(TextView) mPopupView.findViewById(R.id.tv_destination_detail);
        TextView tv_confirm=(TextView) mPopupView.findViewById(R.id.tv_set_as_destination);


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.confirm();
                }
            }
        });

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The bar takes no focus and ignores outside touches, so it stays up until
        // dismissPopupWindow closes it.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        // Moves Y from one parent height below down to 0, so the bar slides up into place over 200
        // ms, speeding up as it goes.
        mAnimation=new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f,Animation.RELATIVE_TO_PARENT, 0f);
        mAnimation.setInterpolator(new AccelerateInterpolator());
        mAnimation.setDuration(200);
        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }


    /**
     * Updates both texts on every call, e.g. the key and "city-district"; the window is shown and
     * animated only if it is not already visible.
     */
    public void showPopupWindow(SuggestionResult.SuggestionInfo suggestionInfo) {
        tv_destination.setText(suggestionInfo.key);
        tv_destination_detail.setText(suggestionInfo.city+"-"+suggestionInfo.district);
        if(!mPopupWindow.isShowing()){
            mPopupWindow.showAtLocation(mPopupView,
                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            mPopupView.startAnimation(mAnimation);
        }
    }

    public void dismissPopupWindow() {
        if(mPopupWindow!=null&&mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }



    public interface PopupListener{
        void dismiss();
        void confirm();
    }
}
