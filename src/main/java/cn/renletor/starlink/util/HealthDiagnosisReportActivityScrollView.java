package cn.renletor.starlink.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Outer scroll view that declines to intercept touches near the static scrollView, so that view
 * can scroll them itself.
 */
public class HealthDiagnosisReportActivityScrollView extends ScrollView {

    /**
     * Static, so count and scrollView are shared by every instance. The pass-through applies only
     * once count exceeds 3.
     */
    public static int count=0;
    public static ScrollView scrollView;
    public HealthDiagnosisReportActivityScrollView(Context context) {
        super(context);
    }

    public HealthDiagnosisReportActivityScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthDiagnosisReportActivityScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HealthDiagnosisReportActivityScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs on every event, so the parent keeps tracking the drag even when its result is
        // discarded.
        boolean b = super.onInterceptTouchEvent(ev);

        if(scrollView!=null&&count>3){
            Log.e("count",count+"@");
            if(scrollView.getVisibility()==View.VISIBLE){
                Log.e("count",count+"@@");
                // The band runs from the top to the bottom. With the top at 800 and a height of 400,
                // touches with raw Y between 800 and 1200 pass through.
                int[] x=new int[2];
                scrollView.getLocationInWindow(x);
                Log.e("x",x[0]+"@");
                Log.e("y",x[1]+"@");
                Log.e("ev.getRawY",ev.getRawY()+"@");

                // leave touches around the inner scroll view to it instead of intercepting them
                if(x[1]<ev.getRawY()&&ev.getRawY()<scrollView.getHeight()+x[1]){
                    Log.e("y",x[1]+"@");
                    return false;
                }

            }
        }

        return b;
    }
}
