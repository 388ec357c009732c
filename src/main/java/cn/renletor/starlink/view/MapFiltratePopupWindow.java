/*
 * Slides a full-screen filter panel in from the right, where the user toggles charging options and
 * picks operators from a three-column grid. Taps flip boolean flags and keep each option's
 * selected state in sync. Confirm packs the flags and the checked operators into a
 * SearchStationBean string for PopupListener.confirm. Reset clears everything, and showPopupWindow
 * must be called with the operator list before anything is visible. The isPhevCar flag, fixed at
 * construction, hides the fast option and changes which current fields are sent.
 */
package cn.renletor.starlink.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.FiltrateOperatorAdapter;
import cn.renletor.starlink.util.SearchStationBean;
import cn.renletor.starlink.util.TableBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What appears on screen is the inner mPopupWindow built in initPopupWindow, not this instance
 * itself.
 */
public class MapFiltratePopupWindow extends PopupWindow implements View.OnClickListener {
    private Activity mContext;
    private PopupListener mListener;

    private PopupWindow mPopupWindow;
    private View mPopupView;
    private TextView tv_free, tv_fast, tv_slow, tv_unlimited, tv_elc_pay, tv_elc_pay_;
    private RecyclerView rv_operator;
    private List<TableBean.Table> mlist;
    private FiltrateOperatorAdapter operatorAdapter;

    /**
     * elcCheck and unlimitedCheck exclude each other: onClick clears one whenever the other is
     * toggled, so at most one of them is true.
     */
    private boolean freeCheck = false;
    private boolean elcCheck = false;
    private boolean fastCheck = false;
    private boolean slowCheck = false;
    private boolean unlimitedCheck = false;
    private boolean isPhevCar;

    /**
     * 动画移动效果
     */
    private TranslateAnimation mAnimation;

    /**
     * The listener may be null; every callback site checks it first.
     */
    public MapFiltratePopupWindow(Activity context, PopupListener listener, boolean isPhevCar) {
        mContext = context;
        mListener = listener;
        this.isPhevCar = isPhevCar;
        initPopupWindow();
    }

    private void initPopupWindow() {
        mPopupView = View.inflate(mContext, R.layout.popup_filtrate, null);
        //创建PopupWindow对象
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        //popupWindow消失监听方法
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the panel in any way puts the Activity window back to full opacity.
                setBackgroundAlpha(1f);
            }
        });
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(false);
        //动画位移从右侧滑入
        mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        //加速
        mAnimation.setInterpolator(new AccelerateInterpolator());
        mAnimation.setDuration(200);

        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        initListener();
    }

    private void initListener() {
        RelativeLayout rel_left = mPopupView.findViewById(R.id.rel_left);
        rel_left.setOnClickListener(this);
        TextView tv_confirm = mPopupView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        TextView tv_reset = mPopupView.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);
        tv_free = mPopupView.findViewById(R.id.tv_free);
        tv_free.setOnClickListener(this);
        tv_elc_pay_ = mPopupView.findViewById(R.id.tv_elc_pay_);
        tv_elc_pay_.setOnClickListener(this);
        tv_fast = mPopupView.findViewById(R.id.tv_fast);
        tv_fast.setOnClickListener(this);
        tv_slow = mPopupView.findViewById(R.id.tv_slow);
        tv_slow.setOnClickListener(this);
        tv_elc_pay = mPopupView.findViewById(R.id.tv_elc_pay);
        tv_elc_pay.setOnClickListener(this);
        tv_unlimited = mPopupView.findViewById(R.id.tv_unlimited);
        tv_unlimited.setOnClickListener(this);
        rv_operator = mPopupView.findViewById(R.id.rv_operator);
        // The adapter starts on an empty list, and showPopupWindow replaces it with the real
        // operators.
        rv_operator.setLayoutManager(new GridLayoutManager(mContext, 3));
        mlist = new ArrayList<>();
        operatorAdapter = new FiltrateOperatorAdapter(mContext, mlist);
        rv_operator.setAdapter(operatorAdapter);
        // Plug-in hybrids never offer the fast option, so fastCheck can only stay false for them.
        if (isPhevCar) {
            tv_fast.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_left:
                if (mListener != null) {
                    // back is called before the window closes, and the panel is dismissed even
                    // with no listener.
                    mListener.back();
                }
                mPopupWindow.dismiss();
                break;
            case R.id.tv_confirm:
                if (mListener != null) {
                    // The filter string is built while the selections are still intact, then the
                    // panel closes.
                    mListener.confirm(getCheckInfo());
                }
                mPopupWindow.dismiss();
                break;
            case R.id.tv_reset:
                resetCheck();
                break;
            case R.id.tv_free:
                freeCheck = !freeCheck;
                tv_free.setSelected(freeCheck);
                break;
            // Both electronic-payment views share one flag and are both updated, so they always
            // look the same.
            case R.id.tv_elc_pay_:
            case R.id.tv_elc_pay:
                elcCheck = !elcCheck;
                unlimitedCheck = false;
                tv_elc_pay_.setSelected(elcCheck);
                tv_elc_pay.setSelected(elcCheck);
                // Choosing electronic payment turns off unlimited. For example, with unlimited on,
                // one tap leaves elcCheck true and unlimitedCheck false.
                tv_unlimited.setSelected(unlimitedCheck);
                break;
            case R.id.tv_fast:
                fastCheck = !fastCheck;
                tv_fast.setSelected(fastCheck);
                break;
            case R.id.tv_slow:
                slowCheck = !slowCheck;
                tv_slow.setSelected(slowCheck);
                break;
            case R.id.tv_unlimited:
                unlimitedCheck = !unlimitedCheck;
                elcCheck = false;
                tv_elc_pay_.setSelected(elcCheck);
                tv_elc_pay.setSelected(elcCheck);
                tv_unlimited.setSelected(unlimitedCheck);
                break;
        }
    }

    // 重置筛选条件
    private void resetCheck() {
        freeCheck = false;
        fastCheck = false;
        slowCheck = false;
        elcCheck = false;
        unlimitedCheck = false;
        tv_free.setSelected(freeCheck);
        tv_fast.setSelected(fastCheck);
        tv_slow.setSelected(slowCheck);
        tv_elc_pay_.setSelected(elcCheck);
        tv_elc_pay.setSelected(elcCheck);
        tv_unlimited.setSelected(unlimitedCheck);
        // The operators cleared are those in mlist, the list last passed to showPopupWindow, and
        // the grid is then redrawn.
        for (TableBean.Table table : mlist) {
            table.setCheck(false);
        }
        operatorAdapter.notifyDataSetChanged();
    }

    public void showPopupWindow(List<TableBean.Table> list) {
        // This keeps the same list the adapter receives, so resetCheck clears the checks on the
        // items being shown.
        mlist = list;
        operatorAdapter.setList(list);
        // The popup is pinned to the right edge, and the slide animation runs on its content view.
        mPopupWindow.showAtLocation(mPopupView, Gravity.RIGHT, 0, 0);
        mPopupView.startAnimation(mAnimation);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // This changes the alpha of the whole Activity window, not only the popup.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    public interface PopupListener {
        void back();

        void confirm(String info);
    }

    // 获取选中的筛选条件
    private String getCheckInfo() {
        String provider = "";
        List<TableBean.Table> list = operatorAdapter.getList();
        for (TableBean.Table table : list) {
            if (table.getCheck()) {
                // The provider names of the checked operators are joined with a trailing comma.
                // For example, A and B checked give "A,B," and the last comma is removed below,
                // giving "A,B".
                provider += table.getSERVICEPRO() + ",";
            }
        }

        SearchStationBean searchStationBean = new SearchStationBean();
        if (!provider.equals("")) {
            provider = provider.substring(0, provider.length() - 1);
            searchStationBean.setServiceProSet(provider);
        } else {
            // With no operator checked, an empty string is still set.
            searchStationBean.setServiceProSet(provider);
        }
        if (isPhevCar) {
            // For plug-in hybrids, ac is always "1" and dc is never set, whatever slowCheck holds.
            searchStationBean.setAc("1");
        } else {
            searchStationBean.setAc(slowCheck ? "1" : "0");
            searchStationBean.setDc(fastCheck ? "1" : "0");
        }
        // Unselected options send an empty string here rather than "0", unlike ac and dc.
        searchStationBean.setHasIdleConnector(freeCheck ? "3" : "");
        searchStationBean.setScanAndCharge(elcCheck ? "1" : "");
        return searchStationBean.toString();
    }
}
