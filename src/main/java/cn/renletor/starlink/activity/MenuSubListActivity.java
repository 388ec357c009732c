/*
 * Builds a sub-menu screen whose entries depend on the top menu chosen earlier and on the user's
 * owner, contract and navigation status. Taps on those entries are routed to named forms.
 * resetControls fills the LinearLayoutSubMenu container with image entries and then looks up the
 * scroll view. onCreate sets the background that matches the selected menu and sets up the tab
 * bar. SubMenu_OnClick either navigates at once or, for entries that need login, sets
 * activityActionFlg and actionName; prepareNextFormParams and gotoNextForm then read that pair and
 * clear it after one navigation. The car finder entry first shows a one-time dialog, tracked by a
 * shared-preferences flag that is also used by the grid menu screen.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;

/**
 * サブメニュー一覧画面
 * 
 */
public class MenuSubListActivity extends BaseFormActivity {

    private LinearLayout llSubMenu = null;
    /**
     * Index of the selected top menu, used both for the switch in resetControls and for
     * drawablesID. It is 0 until resetControls reads it from AppMain.
     */
    private int intSubMenu = 0;
    /**
     * Backgrounds are indexed by intSubMenu. Index 2 (INT_MYCAR) is lx_menu_back_mycar_s and index
     * 3 (INT_DEALER) is lx_menu_back_dealer_s, matching the only two menus that resetControls
     * builds entries for.
     */
    private int[] drawablesID = null;
    private static final int INT_MYCAR = 2;
    private static final int INT_DEALER = 3;

    Resources res = null;

    /**
     * Set together with actionName when a login-gated entry is tapped, and cleared in
     * prepareNextFormParams so it applies to one navigation only.
     */
    protected boolean activityActionFlg = false;
    private String actionName = "";

    /** サブメニュースクロールView **/
    private ScrollView scrollView = null;

    /*
     * Use to get the system resources.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Requested before super.onCreate because Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // A recreated instance skips the background and tab bar setup below.
        if (savedInstanceState != null) {
            return;
        }

        // Get a reference to the system resources.
        res = getResources();
        if (res != null) {
            /* ドロワブルID指定を追加する */
            drawablesID = new int[]{R.drawable.lx_menu_back_info, R.drawable.lx_menu_back_info, R.drawable.lx_menu_back_mycar_s, R.drawable.lx_menu_back_dealer_s, R.drawable.lx_menu_back_lod, R.drawable.lx_menu_back_navi_s, R.drawable.lx_menu_back_toolbox, R.drawable.lx_menu_back_setting};

            // The bounds check keeps the lookup inside the eight entries; for example, intSubMenu
            // 3 selects lx_menu_back_dealer_s, while 8 or more leaves the background unchanged.
            // scrollView is assigned in resetControls, so that must have run before this point.
            if (intSubMenu < drawablesID.length) {
                /* 指定されたドロワブルIDで背景を設定する */
                scrollView.setBackgroundDrawable(res.getDrawable(drawablesID[intSubMenu]));
            }
        }

        // An empty or missing status falls back to the app-wide contract form before the tab bar
        // is built.
        if (contractStatus == null || contractStatus.equals("")) {
            contractStatus = AppMain.getContractForm();
        }
        // 指定タブメニューバーを設定する
        setTabMenuBar(contractStatus);

    }

    @Override
    public void onDestroy() {

        // After base teardown, the view, array and resource references are dropped.
        super.onDestroy();
        /* 释放引用 */
        llSubMenu = null;
        drawablesID = null;
        res = null;
    }

    @Override
    protected void resetControls() {

        super.resetControls();

        /** サブメニューレイアウトを取得 */
        llSubMenu = (LinearLayout) findViewById(R.id.LinearLayoutSubMenu);
        /** サブメニューの　場合 */
        if (llSubMenu != null) {

            // Any menu value other than INT_MYCAR or INT_DEALER adds no entries.
            this.intSubMenu = AppMain.getSelectedMenu();
            /** 選択されたメニューに応じてサブメニューを追加する */
            switch (this.intSubMenu) {
                // The my-car info entry is always added. Each entry is an ImageView whose id is
                // what SubMenu_OnClick switches on, wrapped in its own centered LinearLayout with
                // 25 px of bottom padding.
                case (INT_MYCAR):
                    ImageView iv1mycar = new ImageView(this);
                    iv1mycar.setBackgroundResource(R.drawable.lx_menu_detail_mycarinfo);
                    iv1mycar.setId(R.id.lx_menu_detail_mycarinfo);
                    iv1mycar.setOnClickListener(SubMenu_OnClick);
                    LinearLayout linearLayoutSubMenu1 = new LinearLayout(this);
                    //左、上、右、下
                    linearLayoutSubMenu1.setPadding(0, 0, 0, 25);
                    linearLayoutSubMenu1.setGravity(android.view.Gravity.CENTER);
                    linearLayoutSubMenu1.addView(iv1mycar);
                    llSubMenu.addView(linearLayoutSubMenu1);
                    /** Owner場合かつG-BOOKユーザー場合 */
                    if (AppMain.isOwners() && AppMain.hasGLinkContract()) {
                        /** G-BOOKステータス：有効の場合 */
                        if (AppMain.getGBookUser().getNaviStatus().equals("1")) {
                            /** G-BOOKユーザーステータス：レギュラー会員の場合 */
                            if (AppMain.getGBookUser().getAuthNaviPlan().equals("0")) {

                                ImageView iv1carfinder = new ImageView(this);
                                iv1carfinder.setBackgroundResource(R.drawable.lx_menu_detail_carfinder);
                                iv1carfinder.setId(R.id.lx_menu_detail_carfinder);
                                iv1carfinder.setOnClickListener(SubMenu_OnClick);
                                LinearLayout linearLayoutSubMenucarfinder = new LinearLayout(this);
                                //左、上、右、下
                                linearLayoutSubMenucarfinder.setPadding(0, 0, 0, 25);
                                linearLayoutSubMenucarfinder.setGravity(android.view.Gravity.CENTER);
                                linearLayoutSubMenucarfinder.addView(iv1carfinder);
                                llSubMenu.addView(linearLayoutSubMenucarfinder);

                                ImageView iv1mycarset = new ImageView(this);
                                iv1mycarset.setBackgroundResource(R.drawable.lx_menu_detail_mycarset);
                                iv1mycarset.setId(R.id.lx_menu_detail_mycarset);
                                iv1mycarset.setOnClickListener(SubMenu_OnClick);
                                LinearLayout linearLayoutSubMenumycarset = new LinearLayout(this);
                                //左、上、右、下
                                linearLayoutSubMenumycarset.setPadding(0, 0, 0, 25);
                                linearLayoutSubMenumycarset.setGravity(android.view.Gravity.CENTER);
                                linearLayoutSubMenumycarset.addView(iv1mycarset);
                                llSubMenu.addView(linearLayoutSubMenumycarset);
                            }
                        }
                    }
                    break;
                // The dealer menu adds two entries in this order: my dealer, then dealer search.
                case (INT_DEALER):
                    /** マイディーラー */
                    ImageView iv1dl = new ImageView(this);
                    iv1dl.setBackgroundResource(R.drawable.lx_menu_detail_mydealer);
                    iv1dl.setId(R.id.lx_menu_detail_mydealer);
                    iv1dl.setOnClickListener(SubMenu_OnClick);

                    LinearLayout linearLayoutSubMenudlmydealer = new LinearLayout(this);
                    //左、上、右、下
                    linearLayoutSubMenudlmydealer.setPadding(0, 0, 0, 25);
                    linearLayoutSubMenudlmydealer.setGravity(android.view.Gravity.CENTER);
                    linearLayoutSubMenudlmydealer.addView(iv1dl);
                    llSubMenu.addView(linearLayoutSubMenudlmydealer);

                    /** ディーラーサーチ */
                    ImageView iv2 = new ImageView(this);
                    iv2.setBackgroundResource(R.drawable.lx_menu_detail_dsearch);
                    iv2.setId(R.id.lx_menu_detail_dsearch);
                    iv2.setOnClickListener(SubMenu_OnClick);

                    LinearLayout linearLayoutSubMenudl1 = new LinearLayout(this);
                    //左、上、右、下
                    linearLayoutSubMenudl1.setPadding(0, 0, 0, 25);
                    linearLayoutSubMenudl1.setGravity(android.view.Gravity.CENTER);
                    linearLayoutSubMenudl1.addView(iv2);
                    llSubMenu.addView(linearLayoutSubMenudl1);

                    break;

                default:
                    break;
            }
        }

        /** サブメニュースクロールViewを取得 */
        scrollView = (ScrollView) findViewById(R.id.ScrollViewSubMenu);
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem inFnFormItem) {

        Bundle params = super.prepareNextFormParams(inFnFormItem);

        // lastAction carries the real destination to the login-check form so it can continue
        // there. The flag is then cleared whatever the action, so a later navigation does not
        // reuse a stale actionName.
        if ((activityActionFlg) && inFnFormItem.getAction().equals("login-check")) {
            params.putString("lastAction", actionName);
        }

        activityActionFlg = false;

        return params;
    }

    @Override
    protected void gotoNextForm(FormItem inFnFormItem) {

        // A login-gated entry bypasses login when AppMain already reports actionName as
        // authorized; for example, car settings then goes straight to "mycar-setting" instead of
        // "login-check". Without a pending tab action and the flag, the item is passed through
        // unchanged.
        if (tabActionFlg == false && activityActionFlg && inFnFormItem.getAction().equals("login-check")) {
            if (AppMain.isAuthorizationChecked(actionName)) {
                super.gotoNextForm(new FormItem(actionName));
            } else {
                super.gotoNextForm(inFnFormItem);
            }
        } else {
            super.gotoNextForm(inFnFormItem);
        }

    }

    /**
     * サブメニュー選択判断
     */
    protected View.OnClickListener SubMenu_OnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // メニュー情報を取得
            FormItem inFnFormItem = null;
            // The switch maps the tapped view's id to a form action. A null item after the switch
            // means no navigation.
            switch (v.getId()) {
                /** マイカー情報 */
                case R.id.lx_menu_detail_mycarinfo:
                    inFnFormItem = new FormItem("mycar-info-Top");
                    break;

                /** スポット情報 */
                case R.drawable.lx_menu_detail_spot:
                    inFnFormItem = new FormItem("spot");
                    break;
                /** マイディーラー */
                case R.id.lx_menu_detail_mydealer:
                    inFnFormItem = new FormItem("mydeal-Top");
                    break;
                /** ディーラーサーチ */
                case R.id.lx_menu_detail_dsearch:
                    inFnFormItem = new FormItem("dlrsearch-top");
                    break;

                /** G-Book */
                case R.drawable.lx_menu_detail_gbook:
                    // This entry runs its own recheck and returns without calling gotoNextForm.
                    recheckZenryokuUser("navi", "");
                    return;

                /** スライドメニュー ToolBox */
                case R.drawable.lx_menu_detail_toolbox:
                    inFnFormItem = new FormItem("toolbox-top");
                    break;

                case R.id.lx_menu_detail_carfinder:

                    // The same preference file and key are used by the grid menu screen, so seeing
                    // the dialog on either screen suppresses it on both.
                    SharedPreferences purePref = getSharedPreferences("PrefDispFirstTimeUseMessage", Context.MODE_PRIVATE);
                    int checkStatus = purePref.getInt("CarFinderFirstTimeUseCheckStatus", 0);
                    /** 初めてアクセスしている場合 */
                    if (checkStatus != 1) {
                        handleCheck(R.string.dlg_msg_first_time_use);
                    } else {
                        // The tap first goes to login-check, while actionName records the real
                        // target for prepareNextFormParams and gotoNextForm.
                        inFnFormItem = new FormItem("login-check");
                        activityActionFlg = true;
                        actionName = "car-finder-top";
                    }

                    break;

                case R.id.lx_menu_detail_mycarset:
                    // Car settings is always login-gated, with no first-use step.
                    inFnFormItem = new FormItem("login-check");
                    activityActionFlg = true;
                    actionName = "mycar-setting";
                    break;
                case R.drawable.lx_menu_detail_gmemory:
                    inFnFormItem = new FormItem("g-memory");
                    break;
                case R.drawable.lx_menu_detail_hdn:
                    inFnFormItem = new FormItem("harmonious-driving-navigator");
                    break;
                default:
                    break;

            }
            if (inFnFormItem != null) {
                gotoNextForm(inFnFormItem);

            }
        }
    };

    private void handleCheck(int messageKey) {
        // The handler runs on the main looper when the dialog reports back. It marks first use as
        // done for any message, so the dialog is not shown again whatever the answer. Only what ==
        // 1 continues to "car-finder-explain".
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                SharedPreferences purePref = getSharedPreferences("PrefDispFirstTimeUseMessage", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = purePref.edit();
                editor.putInt("CarFinderFirstTimeUseCheckStatus", 1);
                // commit writes the flag synchronously before any navigation starts.
                editor.commit();

                if (msg.what == 1) {

                    FormItem inFnFormItem = new FormItem("car-finder-explain");
                    gotoNextForm(inFnFormItem);

                }
            }
        };

        // The dialog result arrives through the handler above; this method itself never navigates.
        DialogFactory.show(this, DialogFactory.DialogType.FIRST_USE, messageKey, handler);

    }


}
