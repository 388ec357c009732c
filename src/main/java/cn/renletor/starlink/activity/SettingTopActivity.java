/*
 * Settings top menu with two entries. setMenu rebuilds them on each updateData, which turns them
 * into FormItems plus a footer before handing them to the base class. Clicking the account entry
 * sets activityActionFlg. gotoNextForm then jumps straight to customer info when that is already
 * authorized; otherwise it goes through the login check, and prepareNextFormParams adds
 * "lastAction" pointing at customer info. prepareNextFormParams clears the flag on every call.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;

import java.util.ArrayList;

/**
 * 设定的顶部
 *
 */

public class SettingTopActivity extends BaseFormActivity {
    /** 到新的FORM位置从本位置移动的标识 */
    protected boolean activityActionFlg = false;
    /**
     * Parallel arrays filled by setMenu: index i holds a menu row's title and its action.
     */
    private String[] menuTitle = null;
    private String[] menuAction = null;

    /**
     * onCreate Method
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab bar is set up from the contract form held by AppMain.
        setTabMenuBar(AppMain.getContractForm());
    }

    /**
     * updateData Method
     */
    @Override
    protected void updateData() {
        ArrayList<FormItem> list = new ArrayList<FormItem>();
        // 除了条件除了，GBookInfo == null
        if (AppMain.getGBookUser() == null) {
            return;
        }
        // 如果是更新的情况下对菜单重新进行设置。
        setMenu();
        // 设定用基本信息的显示
        int typeMax = menuTitle.length;
        for (int i = 0; i < typeMax; i++) {
            // Rows get ids "id0", "id1" and so on, with an empty value text.
            String id = "id" + i;
            String title = menuTitle[i];
            String value = "";
            String action = menuAction[i];
            FormItem fitem = new FormItem(id, title, value, action, 0);
            list.add(fitem);
        }
        // A footer row is appended after the menu rows.
        FormItem item = new FormItem(13, "idfooter", "");
        list.add(item);

        formData = list;
        super.updateData();
    }

    /**
     * 再定义另一prepareNextFormParams
     *
     * @return Object of Bundle
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem nextItem) {
        Bundle params = super.prepareNextFormParams(nextItem);
        // "lastAction" is added only for a login check that started from the account entry.
        if (activityActionFlg) {
            if (nextItem.getAction().equals("login-check")) {
                // 到更新后的信息
                // 更新ID后开始到客户信息的动作时点
                params.putString("lastAction", "setting-customer-info");
            }
        }
        // Cleared on every call, so a later navigation does not inherit an earlier account click.
        activityActionFlg = false;
        return params;
    }

    /**
     * resetControls
     */
    @Override
    protected void resetControls() {
        updateFormTitle();
        // Installs this screen's own click listener and an empty adapter; the rows arrive later
        // through updateData and the base class.
        mListView = (FormView) findViewById(R.id.formBody);
        if (mListView != null) {
            // 再定义List Item的Click事件
            mListView.setOnItemClickListener(itemClickListener);
            FormAdapter adapter = new FormAdapter(this,
                    new ArrayList<FormItem>() {
                    });
            mListView.setAdapter(adapter);
        }
    }

    /**
     * onDestroy Method
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        menuTitle = null;
        menuAction = null;
    }

    /**
     * 再定义另一gotoNextForm
     */
    @Override
    protected void gotoNextForm(FormItem nextItem) {
        // The redirect applies only when tabActionFlg is false, activityActionFlg is set and the
        // action is the login check; every other case uses the base navigation unchanged.
        if (!tabActionFlg) {
            if (activityActionFlg) {
                if (nextItem.getAction().equals("login-check")) {
                    // An already authorized customer-info screen skips the login check; otherwise
                    // the login check runs and carries "lastAction" so it can continue to customer
                    // info.
                    if (AppMain.isAuthorizationChecked("setting-customer-info")) {
                        // 登陆后直接显示信息
                        FormItem item = new FormItem("setting-customer-info");
                        super.gotoNextForm(item);
                    } else {
                        // 未认证则进行登录确认
                        super.gotoNextForm(nextItem);
                    }
                    return;
                }
            }
        }
        super.gotoNextForm(nextItem);
    }

    /**
     * 定义list Item的Click事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            // Taps are ignored while loading, and rows with a null item or a missing or empty
            // action do nothing.
            if (loading) {
                return;
            }
            hideKeyboard();
            FormAdapter adapter = (FormAdapter) parent.getAdapter();
            FormItem fitem = (FormItem) adapter.getItem(position);
            if (fitem == null || fitem.getAction() == null
                    || fitem.getAction().equals("")) {
                return;
            }
            // Only the account entry sets the flag that gotoNextForm and prepareNextFormParams
            // check.
            if (fitem.getAction().equals("login-check")) {
                // G-BOOK账户
                activityActionFlg = true;
            }
            gotoNextForm(fitem);
        }
    };

    /**
     * 动的对TOP画面的菜单进行设定
     */
    private void setMenu() {
        // 设定一览
        int maxCount = 2;
        // Two entries: the usage settings row and the account row that goes through the login
        // check.
        menuTitle = new String[maxCount];
        menuTitle[0] = getString(R.string.form_title_use_settings);
        menuTitle[1] = getString(R.string.form_title_G_gook_account);

        menuAction = new String[maxCount];
        menuAction[0] = "setting-use-set";
        menuAction[1] = "login-check";
    }
}
