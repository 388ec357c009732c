/*
 * Lists the users a vehicle owner has authorized and lets the owner add, edit or remove them. The
 * VIN and owner id come from the "formParams" bundle in onCreate. On each onResume with a
 * logged-in user, request "H2003" goes out through AsyncTaskManager, and a main-thread handler
 * rebuilds the RecyclerView adapter from the parsed AuthorizeOtherBean. Adapter callbacks open the
 * change-grant form, or confirm and send deletion request "H2002", which reloads the list on
 * success. The membership value from the latest list reply is passed on to the add-user form.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.AuthorizeOtherUsersAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AccountSettingConntor;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.util.AuthorizeOtherBean;
import cn.renletor.starlink.util.AuthorizeOtherListBean;
import cn.renletor.starlink.util.DialogHint;

public class AuthorizeOtherUsersActivity extends BaseFormActivity implements AdapterView.OnItemClickListener,AuthorizeOtherUsersAdapter.OnItemViewsClickListener {

    // 车辆VIN码
    private String vin;
    /**
     * Owner id from the launch parameters. It is sent with the list request and forwarded to the
     * add and change forms, and stays empty when the parameters lack "vin".
     */
    private String ownersId;
    /**
     * Phone of the row last picked in onItemClick.
     */
    private String phone;
    /**
     * Latest parsed reply. Every list or delete reply replaces it with a new bean before parsing,
     * so onItemClick indexes into whichever reply arrived last.
     */
    private AuthorizeOtherBean authorizeBean;
    private RecyclerView listview;
    private AuthorizeOtherUsersAdapter adapter;
    /**
     * Membership from the last successful list reply. It is null until such a reply arrives, which
     * is why onClick passes it through MvUtils.nullSafe.
     */
    private String memberShip;

    /**
     * Starting as empty strings rather than null keeps the fields usable when onCreate reads no
     * parameters.
     */
    public AuthorizeOtherUsersActivity() {
        this.vin = "";
        this.ownersId = "";
        this.phone = "";
    }

    /**
     * **********************************************************************
     * 方法名称	： onCreate
     * 功能説明		： 创建Activity	事件
     * 引数		：@param savedInstanceState
     * 返回值		：void
     * *********************************************************************
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore the parameters are not read again, so vin and ownersId keep the empty
        // values set by the constructor.
        if (savedInstanceState != null) {
            return;
        }
        // 界面参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Parameters are nested under "formParams". vin and ownersId are read only when that
            // inner bundle holds a "vin" key; otherwise both stay empty.
            bundle = bundle.getBundle( "formParams" );
            if (bundle != null && bundle.containsKey("vin")) {
                vin = bundle.getString( "vin", "" );
                ownersId = bundle.getString("ownersId", "");
            }
        }
    }

    /**
     * **********************************************************************
     * 方法名称 ： resetControls 功能説明 ： 初始化控件 返回值 ：void
     * *********************************************************************
     */
    @Override
    protected void resetControls() {
        super.resetControls();

        ImageView back = findViewById(R.id.page_back_authorize_other_users);
        // No adapter is attached here; getDataList's handler sets one once list data arrives.
        listview = findViewById(R.id.listView_authorization_other_user);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(layoutManager);
        Button addaccreditbtn = findViewById(R.id.authorize_other_users_button);

        // Both buttons route to this activity's onClick, which tells them apart by view id.
        back.setOnClickListener(this);
        addaccreditbtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the list after returning from the add or change
        // forms. With no logged-in user, the current list is left as it is.
        if (null != AppMain.getGBookUser()) {
            getDataList();
        }
    }

    /**
     * **********************************************************************
     * 方法名称	： onClick
     * 功能説明		： 按钮事件
     * 引数		：@param v
     * 返回值		：void
     * *********************************************************************
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.page_back_authorize_other_users:
                finish();
                break;
            case R.id.authorize_other_users_button:
                // Opens the add-user form with the VIN, the owner id and the current membership,
                // which is null before the first successful list reply and is passed through
                // nullSafe.
                Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("authorization_other_user"));
                params.putString( "vin", vin );
                params.putString( "ownersId",ownersId);
                params.putString("memberShip", MvUtils.nullSafe(memberShip));
                ActivityFactory.getInstance().gotoNextForm(this, params);
            default:
                break;
        }
    }

    @Override
    public void onItemSettingClick(AuthorizeOtherListBean bean) {
        // The change-grant form receives the row's GUID and its three rule values, together with
        // the VIN and owner id.
        String guid = bean.getAUTHORIZED_GUID();
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("authorization_change_grantion"));

        params.putString( "guid",guid);
        params.putString( "vin", vin );
        params.putString( "ownersId",ownersId);
        params.putString( "rules1",bean.getRULE1());
        params.putString( "rules2",bean.getRULE2());
        params.putString( "rules3",bean.getRULE3());

        ActivityFactory.getInstance().gotoNextForm(this, params);
    }

    @Override
    public void onItemDeleteClick(AuthorizeOtherListBean bean) {
        // Deletion runs only after the user confirms the "MSE80001" prompt.
        DialogHint.OnClickOKListener listener = new DialogHint.OnClickOKListener() {
            @Override
            public void onClickOK() {
                DeleteAuthorize(bean.getAUTHORIZED_GUID());
            }
        };
        DialogHint.showPromptDialog(this, listener, null, "MSE80001");
    }

    private void getDataList() {

        // The handler runs on the main looper so the reply can update views. A what of 0 means the
        // request returned; any other value closes the screen.
        @SuppressLint("HandlerLeak") Handler handler = new Handler( Looper.getMainLooper() ) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) { // API返回TRUE
                    authorizeBean = new AuthorizeOtherBean();
                    // A null payload with what 0 leaves the screen unchanged.
                    if (msg.obj != null) {
                        String errCode = AccountSettingConntor.getInstance().receiveAuthorizeOtherTop((String) msg.obj, authorizeBean);
                        // Only "0H2000" counts as success. memberShip is updated even when the
                        // returned list is empty.
                        if (errCode.equals( "0H2000" )) {
                            memberShip = authorizeBean.getMEMBERSHIP();
                            if (authorizeBean.getList() != null && authorizeBean.getList().size() > 0) {

                                listview.setVisibility(View.VISIBLE);
                                // A new adapter is built for each reply instead of updating the
                                // old one, and this activity is registered again as its row
                                // listener.
                                adapter = new AuthorizeOtherUsersAdapter(AuthorizeOtherUsersActivity.this, authorizeBean.getList(),memberShip);
                                adapter.setOnItemViewsClickListener(AuthorizeOtherUsersActivity.this);
                                listview.setAdapter(adapter);

                            }else {
                                // A missing or empty list hides the RecyclerView.
                                listview.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-empty error code is shown, and its OK button closes the
                            // screen. An empty code falls back to the generic "E99999" prompt,
                            // which leaves the screen open.
                            if (!errCode.equals("")) {
                                DialogHint.OnClickOKListener listener = new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        finish();
                                    }

                                };
                                DialogHint.showPromptDialogBlueBtn(AuthorizeOtherUsersActivity.this, listener, errCode);
                            } else {
                                DialogHint.showPromptDialog(AuthorizeOtherUsersActivity.this, null, "E99999");
                            }
                        }
                    }
                } else { // API返回FALSE
                    finish();
                }

            }
        };
        // Request "H2003" is sent with the VIN and then the owner id; the reply arrives in the
        // handler above.
        new AsyncTaskManager(AuthorizeOtherUsersActivity.this, "H2003", handler, true).execute(vin,ownersId );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into the latest reply's list, so it must match the rows
        // that reply produced.
        phone = authorizeBean.getList().get(position).getUSER_PHONE();
    }

    /**
     * Sends request "H2002" with the row GUID and then the VIN. Success triggers a full
     * getDataList reload instead of removing the row locally. A failure shows the error without
     * closing the screen on OK.
     */
    private void DeleteAuthorize(final String guid){
        @SuppressLint("HandlerLeak") Handler handler = new Handler( Looper.getMainLooper() ) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) { // API返回TRUE
                    // The delete reply is parsed into a fresh bean. That bean replaces the list
                    // data until the follow-up reload arrives.
                    authorizeBean = new AuthorizeOtherBean();
                    if (msg.obj != null) {
                        String errCode = AccountSettingConntor.getInstance().receiveDeleteAuthorize((String) msg.obj, authorizeBean);
                        if (errCode.equals( "0H2000" )) {
                            getDataList();
                        } else {
                            if (!errCode.equals("")) {

                                DialogHint.showPromptDialogBlueBtn(AuthorizeOtherUsersActivity.this, null, errCode);
                            } else {
                                DialogHint.showPromptDialog(AuthorizeOtherUsersActivity.this, null, "E99999");
                            }
                        }
                    }
                } else { // API返回FALSE
                    // As with the list request, any what other than 0 closes the screen.
                    finish();
                }
            }
        };
        new AsyncTaskManager(AuthorizeOtherUsersActivity.this, "H2002", handler, true).execute( guid, vin);
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        return super.hasAuthorizedInfo();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed with no action; the back key closes the screen directly.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
