/*
 * Shows the signed-in user's card coupons in a list. On first creation it binds the back button
 * and a list footer, then requests coupon data through AsyncTaskManager with code "56001". The
 * main-thread handler parses the response through InsurancePointConnector into a MyCardStockBean.
 * On code "056000" it hands the bean's list to the inner adapter; any other code shows a prompt
 * dialog whose OK closes the screen. The footer link opens the invalid-coupon form, and the
 * adapter renders each entry's work type and its start and end dates.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Maintenance;
import cn.renletor.starlink.util.MyCardStockBean;
import cn.renletor.starlink.util.MyCardStockBeanList;

import java.util.List;

public class MyCardStockTopActivity extends BaseFormActivity {

    private ImageView my_cardstock_page_back;
    private TextView see_invalid_card;
    private ListView listview;
    private AdapterMyCard adapter;

    private Maintenance mian;
    private View footView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state it returns here, so views are not
        // rebound and no new request is sent.
        if (savedInstanceState != null)
            return;
        initView();
        getDataList();
    }

    public void initView() {
        my_cardstock_page_back = findViewById(R.id.my_cardstock_page_back);
        listview = (ListView) findViewById(R.id.my_card_stock_listview);
        // The footer is inflated without a parent and added before any adapter is set, because on
        // older Android API levels ListView rejects addFooterView once setAdapter has been called.
        footView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_mycard, null);
        see_invalid_card = (TextView) footView.findViewById(R.id.see_invalid_card);
        listview.addFooterView(footView);
        //点击查看无效卡券
        see_invalid_card.setOnClickListener(this);
        my_cardstock_page_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: back closes the screen, and the footer link opens the
        // "my_invalid_card_stock" form through the base navigation.
        switch (view.getId()) {
            case R.id.my_cardstock_page_back:
                finish();
                break;
            case R.id.see_invalid_card:
                gotoNextForm(new FormItem("my_invalid_card_stock"));
                break;
        }
    }

    private void getDataList() {
        // Bound to the main looper, so the list update and the dialogs below run on the UI thread
        // whichever thread the task posts from.
        Handler mhandler = new Handler(Looper.getMainLooper()) {

            public void handleMessage(Message msg) {
                // A what of 0 carries the response text in obj; any other value closes the screen
                // without a dialog.
                switch (msg.what) {
                    case 0:
                        // This local bean shadows the mian field; the connector fills it while
                        // parsing and returns the result code.
                        MyCardStockBean mian = new MyCardStockBean();
                        // A null response falls through to break, leaving the list with no adapter
                        // and only the footer visible.
                        if ((String) msg.obj != null) {
                            String code = InsurancePointConnector.getInstance().receiveStockNew(
                                    (String) msg.obj, mian);
                            if (code.equals("056000")) {
                                // A new adapter is created on each successful response and set on
                                // the list, replacing any earlier one.
                                adapter = new AdapterMyCard(MyCardStockTopActivity.this);
                                adapter.setList(mian.getMyCardStockBeanList());
                                listview.setAdapter(adapter);
                            } else if (code != null && !code.equals("") && !code.contains("777")) {
                                DialogHint.showPromptDialog(
                                        MyCardStockTopActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                                finish();
                                            }
                                        }, code);
                            } else if (code.contains("777")) {
                                DialogHint.showPromptDialogBlueBtn(
                                        MyCardStockTopActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                                finish();
                                            }
                                        }, code);
                            } else {
                                DialogHint.showPromptDialog(
                                        MyCardStockTopActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                                finish();
                                            }
                                        }, "E99999");
                            }
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };

        // 我的优惠券列表
        AsyncTaskManager asyncTask = new AsyncTaskManager(MyCardStockTopActivity.this, "56001", mhandler, true);
        // The task reports its result to mhandler; the string "0" is its only parameter.
        asyncTask.execute("0");

    }

    /**
     * Overrides the base hook to always report true for this screen.
     */
    @Override
    protected boolean hasAuthorizedInfo() {
        return true;
    }


    /**
     * Adapter over the coupon entries from the bean. It keeps the list reference passed to setList
     * and reads it on every call.
     */
    private class AdapterMyCard extends BaseAdapter {

        private Context context;
        private List<MyCardStockBeanList> mainlist;

        private AdapterMyCard(Context context) {
            super();
            this.context = context;
        }

        public void setList(List<MyCardStockBeanList> mainlist) {
            this.mainlist = mainlist;
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows, so before data arrives the list shows only
            // the footer.
            return mainlist != null && mainlist.size() > 0 ? mainlist.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mainlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused, and only a null convertView inflates the row layout. That
            // layout gets the list's layout params but is not attached to the list.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_card_stock_new, viewGroup, false);
            }

            TextView my_card_name_new = (TextView) ViewHolder.get(view, R.id.card_name_new);
            TextView my_card_time_new = (TextView) ViewHolder.get(view, R.id.card_time_new);

            // The name shows the work type, and the period reads start, then "至", then end; start
            // "A" and end "B" give "A至B".
            my_card_name_new.setText(mainlist.get(i).getWORKTYPE());
            my_card_time_new.setText(mainlist.get(i).getSTARTDATE() + "至" + mainlist.get(i).getENDDATE());
            return view;
        }

    }
}
