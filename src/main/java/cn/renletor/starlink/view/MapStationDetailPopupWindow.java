/*
 * Shows a charging-station summary in a popup that slides up from the bottom of an activity, and
 * sends taps back through PopupListener. The constructor inflates the layout, builds the internal
 * PopupWindow that is actually displayed, prepares the slide-in animation and binds the views.
 * showPopupWindow then fills the text fields from one station record, keeps that record and shows
 * the popup. Tapping the detail area or the comment button closes the popup and hands the kept
 * station to toDetail or addComment; every close reports dismiss to the listener.
 */
package cn.renletor.starlink.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.SearchStationData;

public class MapStationDetailPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity mContext;

    private View mPopupView;
    private TextView tv_charging_station_name;
    private TextView tv_fast_num;
    private TextView tv_slow_num;
    private TextView tv_address;
    private TextView tv_cpoName;
    private TextView add_comments;
    private LinearLayout lin_charging_station_detail;
    /**
     * The window that is shown and dismissed; its dismiss listener is where listener.dismiss() is
     * raised.
     */
    private PopupWindow mPopupWindow;
    //动画
    private TranslateAnimation mAnimation;
    private PopupListener mListener;
    /**
     * Station last passed to showPopupWindow, null before the first call; both click callbacks
     * receive this value.
     */
    private SearchStationData.Data.StationInfos stationInfo;

    public MapStationDetailPopupWindow(Activity context,PopupListener listener) {
        mContext = context;
        mListener = listener;
        initPopupWindow();
    }

    private void initPopupWindow() {
        mPopupView = View.inflate(mContext, R.layout.popup_charging_station_detail, null);
        // Full screen width, with the height taken from the layout's own content.
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != mListener) {
                    mListener.dismiss();
                }
            }
        });
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        //不获取焦点
        mPopupWindow.setFocusable(false);
        //控制popupWindow点击屏幕其他地方消失
        mPopupWindow.setOutsideTouchable(true);
        //设置是否允许在Touch
        mPopupWindow.setTouchable(true);

        // Moves the content from one parent height below its place up to its resting position,
        // with no sideways movement, accelerating over 200 ms.
        mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        mAnimation.setInterpolator(new AccelerateInterpolator());
        mAnimation.setDuration(200);
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        initListener();

    }

    private void initListener() {
        lin_charging_station_detail = mPopupView.findViewById(R.id.lin_charging_station_detail);
        // The detail area and the comment button are the two views wired to onClick.
        lin_charging_station_detail.setOnClickListener(this);
        tv_charging_station_name = mPopupView.findViewById(R.id.tv_charging_station_name);
        tv_fast_num = mPopupView.findViewById(R.id.tv_fast_num);
        tv_slow_num = mPopupView.findViewById(R.id.tv_slow_num);
        tv_address = mPopupView.findViewById(R.id.tv_address);
        add_comments = mPopupView.findViewById(R.id.add_comments);
        add_comments.setOnClickListener(this);
        tv_cpoName = mPopupView.findViewById(R.id.tv_cpoName);
    }

    @Override
    public void onClick(View view) {
        // Both branches close the popup first, so the listener's dismiss callback runs before
        // toDetail or addComment; with a null listener only the close happens.
        switch (view.getId()) {
            case R.id.lin_charging_station_detail:
                dismissPopupWindow();
                if (null!=mListener){
                    mListener.toDetail(stationInfo);
                }
                break;
            case R.id.add_comments:
                dismissPopupWindow();
                if (null!=mListener){
                    mListener.addComment(stationInfo);
                }
                break;
        }
    }

    /**
     * info must not be null and the constructor must have bound the views; counts get the 个
     * suffix, so a dcTotal of 4 shows as 4个.
     */
    public void showPopupWindow(SearchStationData.Data.StationInfos info) {
        stationInfo=info;
        tv_charging_station_name.setText(info.getStationName());
        tv_address.setText(info.getAddress());
        tv_fast_num.setText(info.getDcTotal()+"个");
        tv_slow_num.setText(info.getAcTotal()+"个");
        tv_cpoName.setText(info.getCpoName());
        // Shown at full width, pinned to the bottom centre of the activity's window.
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        //popupWindow出现时的动画
        mPopupView.startAnimation(mAnimation);

    }


    /**
     * Closes the popup only while it is showing, so a call while hidden does nothing.
     */
    public void dismissPopupWindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Callbacks supplied by the popup's owner; the station arguments are whatever was last passed
     * to showPopupWindow.
     */
    public interface PopupListener {

        //pop消失监听
        void dismiss();

        //添加评论
        void addComment(SearchStationData.Data.StationInfos stationInfo);

        //跳转详情页
        void toDetail(SearchStationData.Data.StationInfos stationInfo);
    }
}
