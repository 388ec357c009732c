/*
 * Keeps a process-wide, lazily created stack of activities with the newest on top.
 */
package cn.renletor.starlink.activity_rt.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 出行服务页面栈：BaseActivity 创建时压栈、销毁时出栈，请求出错时在栈顶页面弹提示框。
 */
public class ActivityManage {

    private static ActivityManage instance;
    /**
     * Holds strong references until removeActivity runs, so each add needs a matching remove.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized ActivityManage getInstance() {
        if (instance == null) {
            instance = new ActivityManage();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 移除已销毁的页面，找不到时移除栈顶页面 */
    public void removeActivity() {
        // Scans from the top and removes only the first destroyed activity it finds. If none is
        // destroyed yet, the top entry is popped instead, even when it is a different page.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isDestroyed()) {
                activityStack.remove(i);
                return;
            }
        }
        if (!activityStack.isEmpty()) {
            activityStack.pop();
        }
    }

    public Activity getCurrentActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }
}
