/*
 * Lists the user's charging records for one station type, fetched with protocol E8014 and shown
 * through the inner ChargingRecordAdapter. onResume requests the list for the current stationType
 * while AppMain.getGBookUser() is not null, and choosing in the type popup changes stationType and
 * requests again. Each successful response replaces beanList, which both the adapter and the row
 * click read. A row click passes the record at that position as orderDetail to the detail form,
 * and the invoice text opens the invoicing form.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.ChargingRecordBean;
import cn.renletor.starlink.util.ChargingRecordDetailBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.view.StationTypePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

public class ChargingRecordActivity extends BaseFormActivity implements StationTypePopupWindow.OnStationTypeListener {

    private RelativeLayout titleRelative;
    private TextView typeText;
    private ListView chargingList;

    private ChargingRecordAdapter adapter;
    private ChargingRecordBean recordBean;
    private List<ChargingRecordDetailBean> beanList;

    /**
     * Station type last requested; "1" is the default and "50" the other choice, kept so onResume
     * asks for the same type again.
     */
    private String stationType = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        ImageView backImg = findViewById(R.id.img_chargingrecord_back);
        backImg.setOnClickListener(this);
        TextView invoiceText = findViewById(R.id.text_chargingrecord_invoice);
        invoiceText.setOnClickListener(this);

        typeText = findViewById(R.id.text_chargingrecord_type);
        typeText.setOnClickListener(this);
        titleRelative = findViewById(R.id.relative_chargingrecord);

        chargingList = findViewById(R.id.list_chargingrecord);
        // The list position maps straight to beanList, since the adapter shows beanList in order.
        chargingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (Utils.isFastClick()) {
                    FormItem item = new FormItem("chargingrecord_detail");
                    Bundle bundle = prepareNextFormParams(item, position);
                    ActivityFactory.getInstance().gotoNextForm(ChargingRecordActivity.this, bundle);
                }

            }
        });

        beanList = new ArrayList<>();
        adapter = new ChargingRecordAdapter(this);
        adapter.setList(beanList);
        chargingList.setAdapter(adapter);

        // Screen tracking is sent here only when AppMain.onOff is "1".
        if (AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianjilu")).title("chongdianjilu").dimension(1, "chongdianjilu").with(getTracker());
        }


    }

    /**
     * Adds the tapped record under orderDetail; with an empty list the bundle carries only the
     * base parameters.
     */
    protected Bundle prepareNextFormParams(FormItem fi, int pos) {
        Bundle bundle = super.prepareNextFormParams(fi);
        if (beanList != null && beanList.size() > 0) {
            bundle.putSerializable("orderDetail", beanList.get(pos)); //充电详情
        }
        return bundle;
    }

    //获取充电记录列表
    private void getRecordList(final String type) {
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        recordBean = new ChargingRecordBean();
                        // A null response leaves the current list as it was.
                        if (msg.obj != null) {
                            String errCode = InsurancePointConnector.getInstance().receiveChargingRecord((String) msg.obj, recordBean);
                            if (errCode.equals("0E8000")) {
                                // clear also empties the list object the adapter still holds, and
                                // the new list is then passed to setList so the adapter and the
                                // row click read the same records.
                                beanList.clear();
                                beanList = recordBean.getDetailBeanList();
                                // Keeps beanList non-null, since the next successful response
                                // calls clear on it.
                                if (beanList == null) {
                                    beanList = new ArrayList<>();
                                }
                                adapter.setList(beanList);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any other code shows a retry dialog with that code and leaves
                                // the current list in place.
                                DialogHint.showEConnectMessageDialog(ChargingRecordActivity.this, new DialogHint.EConnectOnClickListener() {
                                    @Override
                                    public void onConfirm() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, errCode, "请求发送失败。请稍后重试。§确定");
                            }
                        }

                        break;
                    default:
                        finish();
                }
            }
        };

        StringBuffer sbParam = new StringBuffer();
        sbParam.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sbParam.append("<SPML>");
        sbParam.append("<COMMON />");
        sbParam.append("<E-ML>");
        sbParam.append("<SEQ>").append("0001").append("</SEQ>");
        sbParam.append("<DATA>");
        // type is sent as STATIONTYPE, "1" or "50" from the callers shown.
        sbParam.append("<STATIONTYPE>").append(type).append("</STATIONTYPE>");
        sbParam.append("</DATA>");
        sbParam.append("</E-ML>");
        sbParam.append("</SPML>");
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "E8014", //协议ID
                mHandler, sbParam.toString(), true);
        asyncTaskManager.execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // No request is made while AppMain.getGBookUser() returns null; otherwise the list is
        // requested again each time the screen resumes, for example after returning from the
        // detail form.
        if (AppMain.getGBookUser() != null) {
            getRecordList(stationType);
        }
    }

    @Override
    public void OnStationType(View view) {
        switch (view.getId()) {
            case R.id.text_stationpop_public: //公共充电站
                stationType = "1";
                getRecordList("1");
                break;
            case R.id.text_stationpop_private://私人充电站
                stationType = "50";
                getRecordList("50");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (Utils.isFastClick()) {

            switch (v.getId()) {
                case R.id.img_chargingrecord_back: //back
                    finish();
                    break;
                case R.id.text_chargingrecord_invoice: //开发票
                    gotoNextForm(new FormItem("invoicing"));
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianjilu-kaifapiao")).title("chongdianjilu-kaifapiao").dimension(2, "chongdianjilu-kaifapiao").with(getTracker());
                    }
                    break;
                case R.id.text_chargingrecord_type: //选择类型
                    // The type label takes another colour while the popup is open and gets its
                    // normal colour back when the popup is dismissed.
                    typeText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_charge_word5, null));
                    final StationTypePopupWindow typePopupWindow = new StationTypePopupWindow(this);
                    typePopupWindow.setOnStationTypeListener(this);
                    typePopupWindow.showAsDropDown(titleRelative, 0, 0);
                    typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            typeText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_charge_word, null));
                        }
                    });


                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianjilu-fenlei")).title("chongdianjilu-fenlei").dimension(2, "chongdianjilu-fenlei").with(getTracker());
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the screen and consumes the event.
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows one row per record; it keeps the list reference given to setList, so setList must be
     * called again whenever beanList is replaced.
     */
    private class ChargingRecordAdapter extends BaseAdapter {
        private Context context;

        private List<ChargingRecordDetailBean> detailBeans;

        private ChargingRecordAdapter(Context context) {
            this.context = context;
        }

        public void setList(List<ChargingRecordDetailBean> beanList) {
            this.detailBeans = beanList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return detailBeans != null ? detailBeans.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return detailBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            // A row is inflated only when no view is passed in for reuse; every text is set below,
            // so a reused row keeps nothing from its previous record.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                view = inflater.inflate(R.layout.item_charging_record, viewGroup, false);
            }
            TextView timeText = (TextView) ViewHolder.get(view, R.id.text_chargingrecord_time);
            TextView appraiseText = (TextView) ViewHolder.get(view, R.id.text_chargingrecored_appraise);
            TextView typeText = (TextView) ViewHolder.get(view, R.id.text_chargingrecord_station);
            TextView numText = (TextView) ViewHolder.get(view, R.id.text_chargingrecord_capacity);

            ChargingRecordDetailBean bean = detailBeans.get(pos);
            timeText.setText(bean.getEndChargeTime());

            // "1" marks an order not yet appraised and shows the reminder text ("0" is appraised, as
            // the record detail reads it). Any other value, or null, clears text a recycled row may
            // still show.
            if (bean.getEvaluate() != null && bean.getEvaluate().equals("1")) {//未评价
                appraiseText.setText(R.string.charging_record_info);
            } else {
                appraiseText.setText("");
            }

            typeText.setText(bean.getStationName());
            // Electricity is a numeric string shown with two decimals and the 度 suffix, so "7.5"
            // becomes "7.50度"; null or empty shows nothing.
            if (bean.getElectricity() != null && !"".equals(bean.getElectricity())) {
                String num = String.format("%.2f", Double.valueOf(bean.getElectricity())) + "度";
                numText.setText(num);
            } else {
                numText.setText("");
            }

            return view;
        }
    }

}
