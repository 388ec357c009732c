/*
 * Shows a bottom panel of weekday rows as an overlay added directly to the activity's decor view,
 * with enter and exit animations and dismissal on a touch outside. Each row tap flips that day in
 * the RepetitionAdapter's list, rebuilds a readable summary and a comma-separated tag string, and
 * passes both to the OnOptionsSelectChangeListener. The constructor must receive an Activity,
 * because it casts the context to reach the window. isShowing and dismissing track the overlay's
 * state across show, dismiss and the posted removal in dismissImmediately.
 */
package cn.renletor.starlink.vehicle.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.bean.RepetitionBean;

import com.bigkoo.pickerview.utils.PickerViewAnimateUtil;

import java.util.List;

public class RepetitionPickerBuilder {
    private OnOptionsSelectChangeListener mListener;//回调接口
    protected int animGravity = Gravity.BOTTOM;
    private ViewGroup decorView;//activity对应的decorView
    private ViewGroup rootView;//添加到decorView上的根视图
    private boolean isAnim = true;
    protected ViewGroup contentContainer;
    private Animation outAnim;
    private boolean isShowing;
    private boolean dismissing;
    private OnDismissListener onDismissListener;
    private Context mContext;
    private RepetitionAdapter repetitionAdapter;

    /**
     * Order matters. initView creates rootView and the adapter, initAnim loads the animations used
     * by show and dismiss, and setOutSideCancelable needs rootView to exist. repetitionListener is
     * already set at this point because field initializers run before the constructor body.
     */
    public RepetitionPickerBuilder(Context context) {
        this.mContext = context;
        initView();
        initAnim();
        setOutSideCancelable(true);
    }

    private void initView() {
        FrameLayout.LayoutParams wrap_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        decorView = (ViewGroup) (((Activity) mContext).getWindow()).getDecorView();
        // Inflated with decorView as parent only to get layout params; it is not attached here,
        // and show() attaches it later.
        rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_basepickerview, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        // The content sits at the bottom of the full-screen root and takes only the height it
        // needs.
        contentContainer.setLayoutParams(wrap_params);

        LayoutInflater.from(mContext).inflate(R.layout.pickerview_repetition, contentContainer);
        RecyclerView rvRepetition = contentContainer.findViewById(R.id.rv_repetition);
        repetitionAdapter = new RepetitionAdapter(mContext, repetitionListener);
        rvRepetition.setAdapter(repetitionAdapter);
        rvRepetition.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Takes isCheck from the adapter as the state before the tap, stores its opposite, then
     * recomputes everything from the whole list. No day checked gives 从不 and "". Monday to Friday
     * only gives 工作日 and "1,2,3,4,5". All seven give 每天 and "1,2,3,4,5,6,7". Monday and Wednesday
     * give "周一,周三" and "1,3". The five weekdays plus only one weekend day fall back to the joined
     * labels.
     */
    private RepetitionAdapter.OnCheckedChangeListener repetitionListener = new RepetitionAdapter.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(int position, boolean isCheck) {
            List<RepetitionBean> mList = repetitionAdapter.getList();
            mList.get(position).setCheck(!isCheck);
            repetitionAdapter.notifyDataSetChanged();
            StringBuilder mStr = new StringBuilder("");
            for (RepetitionBean bean : mList) {
                if (bean.isCheck()) {
                    mStr.append(bean.getWeekDay()+",");
                }
            }
            if ("".equals(mStr.toString())) {
                repeatStr = "从不";
            }else {
                if (mList.get(0).isCheck() && mList.get(1).isCheck() && mList.get(2).isCheck() && mList.get(3).isCheck() && mList.get(4).isCheck()) {
                    if (!mList.get(5).isCheck() && !mList.get(6).isCheck()) {
                        repeatStr = "工作日";
                    }else if (mList.get(5).isCheck() && mList.get(6).isCheck()) {
                        repeatStr = "每天";
                    }else {
                        // Drops the trailing comma left by the append loop.
                        repeatStr = mStr.substring(0,mStr.length()-1);
                    }
                }else {
                    repeatStr = mStr.substring(0,mStr.length()-1);
                }
            }

            StringBuilder mStr1 = new StringBuilder("");
            for (RepetitionBean bean : mList) {
                if (bean.isCheck()) {
                    mStr1.append(bean.getWeekTag()+",");
                }
            }
            // Trimmed only when at least one day is checked, so an empty selection passes an empty
            // tag string.
            if (!"".equals(mStr1.toString())) {
                mStr1 = new StringBuilder(mStr1.substring(0,mStr1.length()-1));
            }
            // Called without a null check, so setOptionsSelectChangeListener must be called before
            // the first row tap.
            mListener.onOptionsSelectChanged(repeatStr,mStr1.toString());
        }
    };
    /**
     * Holds the last summary computed by repetitionListener. It starts as 从不 and is not changed by
     * setList or resetList.
     */
    private String repeatStr = "从不";

    private void initAnim() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
    }

    /**
     * Does nothing if the overlay is attached or marked showing. Otherwise it marks the overlay
     * showing before attaching it, then requests focus for the root.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        isShowing = true;
        onAttached(rootView);
        rootView.requestFocus();
    }

    /**
     * 添加pickerView视图至activity的最外层布局
     *
     * @param view View
     */
    private void onAttached(View view) {
        // Adding rootView again while it still has a parent would throw, which is why show()
        // checks isShowing first.
        decorView.addView(view);
        if (isAnim) {
            contentContainer.startAnimation(inAnim);
        }
    }

    public boolean isShowing() {
        // Also true after dismissImmediately has posted its removal but before that runs, because
        // the root still has a parent until then.
        return rootView.getParent() != null || isShowing;
    }

    public void dismiss() {
        // Guards against a second dismiss while the exit animation or the posted removal is
        // pending; dismissImmediately clears the flag.
        if (dismissing) {
            return;
        }
        // With animation on, removal waits for the exit animation to end. The animation listener
        // is set again on each call.
        if (isAnim) {
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissImmediately();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            contentContainer.startAnimation(outAnim);

        } else {
            dismissImmediately();
        }
        // Setting the flag after starting is enough, because dismissImmediately always posts the
        // removal. That posted task runs later on the UI thread and clears the flag after this
        // line.
        dismissing = true;
    }

    private Animation inAnim;

    /**
     * The pickerview helper maps animGravity, bottom here, to its enter animation resource;
     * getOutAnimation asks for the exit one.
     */
    private Animation getInAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(this.animGravity, true);
        return AnimationUtils.loadAnimation(mContext, res);
    }


    private Animation getOutAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(this.animGravity, false);
        return AnimationUtils.loadAnimation(mContext, res);
    }


    /**
     * When enabled, touches on outmost_container dismiss the panel; passing false removes the
     * touch listener.
     */
    protected RepetitionPickerBuilder setOutSideCancelable(boolean isCancelable) {
        if (rootView != null) {
            View view = rootView.findViewById(R.id.outmost_container);
            if (isCancelable) {
                view.setOnTouchListener(onCancelableTouchListener);
            } else {
                view.setOnTouchListener(null);
            }
        }
        return this;
    }

    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Dismisses on the first finger down and returns false, so the event is not consumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dismiss();
                    break;
            }
            return false;
        }
    };

    public interface OnDismissListener {
        void onDismiss(Object o);
    }

    public RepetitionPickerBuilder setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Removal is posted to the decor view's queue rather than done at once, for example from
     * inside onAnimationEnd. The flags are reset, and the dismiss listener (which receives this
     * builder) runs, only when the posted task executes.
     */
    public void dismissImmediately() {
        decorView.post(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                isShowing = false;
                dismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(RepetitionPickerBuilder.this);
                }
            }
        });
    }

    /**
     * Clears all checks on screen. The listener is not called, and repeatStr keeps its last value.
     */
    public void resetList() {
        repetitionAdapter.resetList();
    }

    /**
     * Only sets days to checked and never unchecks others, so call resetList first to replace a
     * selection. For example, "1,3,5" checks Monday, Wednesday and Friday, and unknown tags are
     * ignored. weekTag must not be null, and the listener is not called.
     */
    public void setList(String weekTag) {
        List<RepetitionBean> list = repetitionAdapter.getList();
        String[] split = weekTag.split(",");
        for (String str:split) {
            for (RepetitionBean bean: list) {
                if (bean.getWeekTag().equals(str)) {
                    bean.setCheck(true);
                }
            }
        }
        repetitionAdapter.notifyDataSetChanged();
    }

    public RepetitionPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * str is the readable summary, and resultCode is the comma-separated tags from 1 (Monday) to 7
     * (Sunday).
     */
    public interface OnOptionsSelectChangeListener {
        void onOptionsSelectChanged(String str, String resultCode);
    }
}
