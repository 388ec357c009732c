/*
 * Shows the main menu as a grid of icons and maps taps to form actions. The icon set depends on
 * the navigation user's status. drawGridView attaches a new ImageAdapter on create and on every
 * resume, and the adapter's constructor rewrites the icons array that onItemClick indexes by tap
 * position. Login-gated entries set activityActionFlg and actionName, which prepareNextFormParams
 * and gotoNextForm read and clear. The car finder entry shows a one-time dialog tracked in shared
 * preferences. On a fresh start, onCreate can also show a completion message chosen by the
 * incoming formItem.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.Log4z;

/**
 * メニュー一覧画面
 * 
 */
public class MenuTableActivity extends BaseFormActivity implements AdapterView.OnItemClickListener {

    /** アイコン番号を格納する配列 */
    private Integer[] icons = null;

    /** 「一覧へ」ボタン */
    private Button buttonList = null;

    /** GridViewを定義 */
    private GridView gridView = null;

    /** activityActionFlg */
    protected boolean activityActionFlg = false;

    /** actionName */
    private String actionName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before super.onCreate adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            return;
        }
        // An empty or missing status falls back to the app-wide contract form before the tab bar
        // is built.
        if (contractStatus == null || contractStatus.equals("")) {
            contractStatus = AppMain.getContractForm();
        }
        // 指定タブメニューバーを設定する
        setTabMenuBar(contractStatus);
        // The grid is drawn here and again in onResume, so a first launch builds the adapter
        // twice.
        drawGridView();

        // The formItem comes from the base class's formParams. Its "message" entry is dereferenced
        // without a null check, so any formItem sent here must carry it.
        FormItem fnf = (FormItem) formParams.getSerializable("formItem");
        if (fnf != null) {
            String message = (String) fnf.map.get("message");
            // "1" selects hint4; any other value selects hint3.
            if (message.equals("1")) {
                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_elexusclub_completion_hint4, 0, true, new Handler(
                        Looper.getMainLooper()));
            } else {
                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_elexusclub_completion_hint3, 0, true, new Handler(
                        Looper.getMainLooper()));

            }

        }
    }

    @Override
    protected void resetControls() {

        super.resetControls();

        gridView = (GridView) findViewById(R.id.GridViewMenu);
        // Taps on grid cells are routed to onItemClick.
        gridView.setOnItemClickListener(this);

        // 一覧ボタンを表示設定する
        buttonList = (Button) findViewById(R.id.ButtonList);
        // The layout may omit the list button, so it is wired only when found.
        if (buttonList != null) {
            buttonList.setOnClickListener(this);
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // Rebuilding the adapter on each resume picks up any change in the user's status since the
        // screen was last shown.
        drawGridView();

    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        /* 释放引用 */
        icons = null;
        buttonMenu = null;
        gridView = null;
    }

    /**
     * グリッドレイアウト選択判断
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // メニュー情報を取得
        FormItem inFnFormItem = null;
        // The switch is on the icon resource at the tapped position, not on the position itself.
        // For a regular-plan user, position 3 is lx_menu_icon_carfinder; for everyone else,
        // position 3 is lx_menu_icon_mydealer. The traffic icon has no case and does nothing.
        switch (icons[position]) {

        /** マイカー情報 */
        case R.drawable.lx_menu_icon_mycarinfo:
            inFnFormItem = new FormItem("mycar-info-Top");
            break;

        /** マイディーラー */
        case R.drawable.lx_menu_icon_mydealer:
            inFnFormItem = new FormItem("mydeal-Top");
            break;
        /** ディーラーサーチ */
        case R.drawable.lx_menu_icon_dsearch:
            inFnFormItem = new FormItem("dlrsearch-top");
            break;
        /** スポット情報 */
        case R.drawable.lx_menu_icon_spot:
            inFnFormItem = new FormItem("spot");
            break;
        /** LoD */
        case R.drawable.lx_menu_icon_lod:
            inFnFormItem = new FormItem("owners-desk");
            break;
        // This case and the message case navigate immediately and leave inFnFormItem null, so the
        // shared call at the end is skipped.
        case (R.drawable.lx_menu_icon_pure):
        	FormItem inF1 = new FormItem("pure_key");
            gotoNextForm(inF1);
            break;
        case R.drawable.lx_menu_icon_message:
{
    FormItem inF = new FormItem("message_key");
    gotoNextForm(inF);
}

            break;
        /** G-Book */
        case R.drawable.lx_menu_icon_gbook:
            // This entry runs its own recheck and never sets inFnFormItem.
            recheckZenryokuUser("navi", "");
            break;

        /** スライドメニュー ToolBox */
        case R.drawable.lx_menu_icon_toolbox:
            inFnFormItem = new FormItem("toolbox-top");
            break;
        case R.drawable.lx_menu_icon_carfinder:

            SharedPreferences purePref = getSharedPreferences("PrefDispFirstTimeUseMessage", Context.MODE_PRIVATE);
            int checkStatus = purePref.getInt("CarFinderFirstTimeUseCheckStatus", 0);
            /** 初めてアクセスしている場合 */
            if (checkStatus != 1) {
                handleCheck(R.string.dlg_msg_first_time_use);
            } else {
                // The tap goes to login-check, with actionName holding the real target for the
                // overrides below.
                inFnFormItem = new FormItem("login-check");
                activityActionFlg = true;
                actionName = "car-finder-top";
            }

            break;
        case R.drawable.lx_menu_icon_mycarset:
            // Car settings is always login-gated, with no first-use step.
            inFnFormItem = new FormItem("login-check");
            activityActionFlg = true;
            actionName = "mycar-setting";
            break;
        case R.drawable.lx_menu_icon_gmemory:
            inFnFormItem = new FormItem("g-memory");
            break;
        case R.drawable.lx_menu_icon_hdn:
            inFnFormItem = new FormItem("harmonious-driving-navigator");
            break;
        /** 設定 */
        case R.drawable.lx_menu_icon_setting:
            inFnFormItem = new FormItem("setting-top");
            break;

        default:
            break;
        }
        if (inFnFormItem != null) {
            gotoNextForm(inFnFormItem);
        }

    }

    @Override
    public void onClick(View v) {

        // 読み込み中は有効にしない
        if (loading) {
            return;
        }

        int clickId = v.getId();

        // ソフトきーボードを非表示にする
        hideKeyboard();

        switch (clickId) {

        case R.id.ButtonList:
            // The list button sets the menu mode to "menu" before navigating to the "menu" form.
            AppMain.setMenuMode("menu");

            FormItem inFnFormItem = new FormItem("menu");
            gotoNextForm(inFnFormItem);
            break;
        default:
            break;
        }

        // Base click handling runs after this screen's own handling for every id.
        super.onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
        // The menu key is consumed and does nothing. Back closes activities instead of the default
        // back step, and returning true stops further handling.
        case KeyEvent.KEYCODE_MENU:
            return true;

        case KeyEvent.KEYCODE_BACK:
            closeActivities();
            return true;

        default:
            break;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected Bundle prepareNextFormParams(FormItem inFnFormItem) {

        Bundle params = super.prepareNextFormParams(inFnFormItem);

        // lastAction is added only for a login-check navigation started by a gated entry. The flag
        // is cleared afterwards whatever the action.
        if (activityActionFlg) {
            if (inFnFormItem.getAction().equals("login-check")) {
                params.putString("lastAction", actionName);
            }
        }

        activityActionFlg = false;

        return params;
    }

    @Override
    protected void gotoNextForm(FormItem inFnFormItem) {
        // If no tab action is pending and a gated entry started the navigation, login-check is
        // skipped when actionName is already authorized. For example, an authorized
        // "car-finder-top" opens directly; otherwise "login-check" is used. In all other cases the
        // item is passed through unchanged.
        if (tabActionFlg == false && activityActionFlg) {
            if (inFnFormItem.getAction().equals("login-check")) {
                if (AppMain.isAuthorizationChecked(actionName)) {
                    super.gotoNextForm(new FormItem(actionName));
                } else {
                    super.gotoNextForm(inFnFormItem);
                }
            } else {
                super.gotoNextForm(inFnFormItem);
            }
        } else {
            super.gotoNextForm(inFnFormItem);
        }
    }

    /** グリッドパネル描写 */
    private void drawGridView() {

        // The grid is looked up again here rather than read from the field. With no navigation
        // user, no new adapter is set.
        GridView gridView = (GridView) findViewById(R.id.GridViewMenu);
        if (AppMain.getGBookUser() != null) {
            // The three flags come from AppMain. An espoUse of "0" becomes the last argument.
            gridView.setAdapter(new ImageAdapter(this, AppMain.isOwners(), AppMain.hasGLinkContract(),
                    AppMain.getGBookUser().getEspoUse().equals("0")));
        }

        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // When the display is wider than tall, the grid uses five columns; otherwise the column
        // count from the layout is kept.
        if (mWindowManager.getDefaultDisplay().getWidth() > mWindowManager.getDefaultDisplay().getHeight()) {
            gridView.setNumColumns(5);
        }

        // The redraw makes the grid show the newly set adapter and column count.
        gridView.invalidate();
    }

    /**
     * ImageAdapter
     * 
     */
    private class ImageAdapter extends BaseAdapter {

        /**
         * This context is used only to create each cell's ImageView.
         */
        private Context mContext = null;

        /**
         * コンストラクタ
         * 
         * @param cntxt コンテキスト
         * @param isOwner オーナーかどうか
         * @param hasContract G-Link契約があるかどうか
         * @param flg ESPO未使用かどうか
         */
        public ImageAdapter(Context cntxt, Boolean isOwner, Boolean hasContract, Boolean flg) {

            mContext = cntxt;
            setIcons(isOwner, hasContract, flg);
        }

        @Override
        public int getCount() {

            // A null icon array reports an empty grid.
            if (icons == null)
                return 0;
            else
                return icons.length;
        }

        @Override
        public Object getItem(int position) {

            if (icons == null)
                return null;
            else
                return icons[position];
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each cell is a new ImageView showing icons[position], with adjusted bounds so the
            // image keeps its aspect ratio.
            ImageView iv = new ImageView(mContext);
            iv.setImageResource(icons[position]);
            iv.setAdjustViewBounds(true);
            return iv;
        }

        /** 管理のメニューアイコンを設定する */
        private void setIcons(Boolean isOwner, Boolean hasContract, Boolean flg) {

            // The status flags are traced before the icon set is chosen.
            Log4z.trace("### MenuTableActivity.setAdapter" + " Owners: " + isOwner + " GLinkContract: " + hasContract + " espo: " + flg);

            Integer[] iconIds;

            /** G-BOOKステータス：有効の場合 */
            boolean isValid = (AppMain.getGBookUser().getNaviStatus().equals("1"));
            /** G-BOOKステータス：有効の場合 レギュラー会員の場合 */
            if (isValid && AppMain.getGBookUser().getAuthNaviPlan().equals("0")) {
                iconIds = new Integer[]{
                		R.drawable.lx_menu_icon_message,
                		R.drawable.lx_menu_icon_pure,
                        /** マイカー情報 */
                        R.drawable.lx_menu_icon_mycarinfo,
                        R.drawable.lx_menu_icon_carfinder,
                        R.drawable.lx_menu_icon_mycarset,
                        /** マイディーラー */
                        R.drawable.lx_menu_icon_mydealer,
                        /** LoD */
                        R.drawable.lx_menu_icon_lod,
                        R.drawable.lx_menu_icon_traffic,
                        /** ディーラーサーチ */
                        R.drawable.lx_menu_icon_dsearch,
                        /** スライドメニュー ToolBox */
                        R.drawable.lx_menu_icon_toolbox,
                        /** 設定 */
                        R.drawable.lx_menu_icon_setting
                };

            } else {
                iconIds = new Integer[]{
                		R.drawable.lx_menu_icon_message,
                		R.drawable.lx_menu_icon_pure,
                        /** マイカー情報 */
                        R.drawable.lx_menu_icon_mycarinfo,
                        /** マイディーラー */
                        R.drawable.lx_menu_icon_mydealer,
                        /** ディーラーサーチ */
                        R.drawable.lx_menu_icon_dsearch,
                        R.drawable.lx_menu_icon_lod,
                        R.drawable.lx_menu_icon_traffic,
                        /** スライドメニュー ToolBox */
                        R.drawable.lx_menu_icon_toolbox,
                        /** 設定 */
                        R.drawable.lx_menu_icon_setting,
                };

            }

            // This replaces the outer icons field that both the adapter and onItemClick read.
            icons = iconIds;

        }
    }


    private void handleCheck(int messageKey) {
        // The handler runs on the main looper with the dialog result. It stores the first-use flag
        // for any message, and only what == 1 continues to "car-finder-explain".
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                SharedPreferences purePref = getSharedPreferences("PrefDispFirstTimeUseMessage", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = purePref.edit();
                editor.putInt("CarFinderFirstTimeUseCheckStatus", 1);
                // commit writes the flag synchronously. The file and key are the same ones the
                // sub-menu screen reads.
                editor.commit();

                if (msg.what == 1) {

                    FormItem inFnFormItem = new FormItem("car-finder-explain");
                    gotoNextForm(inFnFormItem);

                }
            }
        };

        // Navigation happens only from the handler above, never directly from this method.
        DialogFactory.show(this, DialogFactory.DialogType.FIRST_USE, messageKey, handler);

    }

}
