/*
 * Shows the charging piles bound to the signed-in user, lets the user unbind one, and opens the QR
 * scanner form to bind a new one. onResume calls getPileList. Its main-thread Handler parses the
 * XML reply into pileList, which is the list shared with PileAdapter, and switches between the
 * info panel and the reminder panel. A row's unbind tap goes through mListener to a confirmation
 * dialog. unBind then sends that row's connector id and, on success, calls getPileList again so
 * the list matches the server. The bind button checks camera permission before opening the scanner
 * form.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.camera.CameraCheck;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.PileListBean;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.XmlToJson;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

public class BindChargingPileActivity extends BaseFormActivity {

    private ImageView iv_back;
    private LinearLayout lin_charging_pile_info;
    private TextView tv_bind_charging_pile_info;
    private LinearLayout lin_charging_pile_reminder;
    private TextView tv_bind_charging_pile;
    /**
     * pileList is the one list instance handed to PileAdapter; getPileList clears and refills it
     * in place, so the adapter rows and the positions used by unBind read the same contents.
     */
    private PileAdapter pileAdapter;
    private RecyclerView rv_pile;
    private List<PileListBean.Data.Wallboxes> pileList;

    /**
     * 生命处理函数【创建】
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Because of the early return on a restored instance, views, pileList and the adapter are
        // set up only on a fresh creation.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }

        // 初始化控件
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        lin_charging_pile_info = findViewById(R.id.lin_charging_pile_info);
        tv_bind_charging_pile_info = findViewById(R.id.tv_bind_charging_pile_info);

        lin_charging_pile_reminder = findViewById(R.id.lin_charging_pile_reminder);
        tv_bind_charging_pile = findViewById(R.id.tv_bind_charging_pile);
        tv_bind_charging_pile.setOnClickListener(this);

        rv_pile = findViewById(R.id.rv_pile);
        rv_pile.setLayoutManager(new LinearLayoutManager(this));

        pileList = new ArrayList<>();
        // mListener is already assigned here because field initializers run during construction,
        // before onCreate.
        pileAdapter = new PileAdapter(this, pileList, mListener);
        rv_pile.setAdapter(pileAdapter);
    }


    /**
     * 获取桩列表
     */
    private void getPileList() {

        // Replies are handled on the main thread, so views can be touched directly; a message
        // whose what is not 0 is ignored.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {

                if (msg.what != 0) {
                    return;
                }

                ChargingPileConnector connector = ChargingPileConnector.getInstance();
                // receiveCommon extracts the result code from the raw reply; only "0E8000" counts
                // as success, and any other code goes to the error dialog below.
                String getCD = connector.receiveCommon((String) msg.obj);

                if (getCD.equals("0E8000")) {
                    //请求发送成功
                    XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                            .forceClassForPath("/SPML/e-ML/data")
                            .forceList("/SPML/e-ML/data/wallboxes")// '/SPML/e-ML/data/wallboxes'
                            .build();

                    // forceList makes wallboxes a JSON array even for a single box, so Gson can
                    // map it to a List; the EML part is then re-serialized and parsed as
                    // PileListBean, and any parse failure leaves pileListBean null.
                    EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);

                    PileListBean pileListBean = null;

                    try {
                        pileListBean = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), PileListBean.class);
                    } catch (Exception e) {
                        pileListBean = null;
                    }

                    // When the bean or its data is null, pileList is left unchanged and the panel
                    // choice below uses its previous contents.
                    if (pileListBean != null && pileListBean.getData() != null) {
                        List<PileListBean.Data.Wallboxes> list = pileListBean.getData().getWallboxes();

                        if (list != null) {
                            // A one-element list whose only entry has no connector id is treated
                            // as empty, so the reminder panel shows instead of a blank row.
                            if ((list.size() == 1) && (list.get(0).getConnectorId() == null)) {
                                list = new ArrayList<>();
                            }

                            pileList.clear();
                            pileList.addAll(list);
                            pileAdapter.setList(pileList);
                        } else {
                            pileList.clear();
                            pileAdapter.setList(pileList);
                        }
                    }

                    // Example: two parsed boxes show the info panel and hide the reminder; zero
                    // boxes do the reverse.
                    if (pileList.size() > 0) {
                        lin_charging_pile_info.setVisibility(View.VISIBLE);
                        lin_charging_pile_reminder.setVisibility(View.GONE);
                    } else {
                        lin_charging_pile_info.setVisibility(View.GONE);
                        lin_charging_pile_reminder.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Both dialog callbacks are empty, so the failure dialog only informs and the
                    // screen stays as it was.
                    DialogHint.showEConnectMessageDialog(BindChargingPileActivity.this, new DialogHint.EConnectOnClickListener() {
                        @Override
                        public void onConfirm() {


                        }

                        @Override
                        public void onCancel() {

                        }
                    }, getCD, "请求发送失败。请稍后重试。§确定");

                }


            }
        };

        // addSEQ builds the request body, which AsyncTaskManager sends under the key "E8033"
        // together with the handler above.
        ChargingPileConnector connector = ChargingPileConnector.getInstance();
        String httpData = connector.addSEQ();
        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(this, "E8033", handler, true);
        mAsyncTaskManager.execute(httpData);
    }


    /**
     * 解绑桩
     */
    private void unBind(int position) {

        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {

                if (msg.what != 0) {
                    return;
                }

                ChargingPileConnector connector = ChargingPileConnector.getInstance();
                String getCD = connector.receiveCommon((String) msg.obj);

                if (getCD.equals("0E8000")) {
                    //请求发送成功
                    XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                            .forceList("/SPML/e-ML/data/wallboxes")// '/SPML/e-ML/data/wallboxes'
                            .build();

                    EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);

                    // After a successful unbind the list is requested again before the "0E8034"
                    // dialog is shown, so the removed row disappears once the new list arrives.
                    getPileList();

                    DialogHint.showEConnectMessageDialog(BindChargingPileActivity.this, new DialogHint.EConnectOnClickListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }, "0E8034", "解绑成功§确定");


                } else {

                    DialogHint.showEConnectMessageDialog(BindChargingPileActivity.this, new DialogHint.EConnectOnClickListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }, getCD, "请求发送失败。请稍后重试。§确定");

                }
            }
        };

        ChargingPileConnector connector = ChargingPileConnector.getInstance();
        String httpData = connector.addSEQ();
        // position indexes pileList as it was when the row was bound; that entry's connector id is
        // appended as the CONNECTORID tag.
        httpData += connector.addTag("CONNECTORID",pileList.get(position).getConnectorId());
        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(this, "E8037", handler, true);
        mAsyncTaskManager.execute(httpData);
    }

    /**
     * onClick事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_bind_charging_pile:

                //Android6.0之后的适配。权限管理相机权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionHelp.checkPermission(this, 0)) {
                        if (Utils.isFastClickTwo()) {
                            FormItem formItem = new FormItem("qrcode_capture");
                            Bundle formParams = prepareNextFormParams(formItem);
                            formParams.putInt("ScanType", 2);
                            ActivityFactory.getInstance().gotoNextForm(this, formParams);
                        }
                    } else {
                        PermissionHelp.requestPermission(this, 0, "相机权限", null);
                    }
                } else {
                    if (!CameraCheck.isHaveCameraPermission()) {
                        PermissionHelp.requestPermission(this, 0, "相机权限", null);
                    } else {

                        if (Utils.isFastClickTwo()) {
                            FormItem formItem = new FormItem("qrcode_capture");
                            Bundle formParams = prepareNextFormParams(formItem);
                            formParams.putInt("ScanType", 2);
                            ActivityFactory.getInstance().gotoNextForm(this, formParams);
                        }
                    }
                }

                // The tracking event is sent on every tap of the bind button while AppMain.onOff
                // is "1", whether or not the scanner opened.
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track()
                            .screen(AppMain.getPiwikPath("/bangdingchongdianzhuang"))
                            .title("bangdingchongdianzhuang")
                            .dimension(2, "bangdingchongdianzhuang")
                            .with(getTracker());

                }

                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the list is also fetched again after coming back from the
        // scanner form; nothing is fetched while getGBookUser() is null.
        if (AppMain.getGBookUser() != null) {
            //获取桩列表
            getPileList();
        }

    }

    /**
     * unBind runs only from the dialog's confirm callback, while the tracking event is sent as
     * soon as the dialog opens.
     */
    private PileAdapter.ItemListener mListener = new PileAdapter.ItemListener() {
        @Override
        public void unbind(final int position) {

            DialogHint.showEConnectMessageDialog(BindChargingPileActivity.this, new DialogHint.EConnectOnClickListener() {
                @Override
                public void onConfirm() {
                    unBind(position);
                }

                @Override
                public void onCancel() {

                }
            }, "0E8032", "解绑后，您将无法远程控制此桩。您确定要解绑吗？§取消§确定");

            if (AppMain.onOff.equals("1")) {
                TrackHelper.track()
                        .screen(AppMain.getPiwikPath("/jiebangchongdianzhuang"))
                        .title("jiebangchongdianzhuang")
                        .dimension(2, "jiebangchongdianzhuang")
                        .with(BindChargingPileActivity.this.getTracker());

            }

        }
    };


    /**
     * Renders the pile rows; it keeps a reference to the list it is given rather than a copy, so
     * changes show after setList or another notify call.
     */
    public static class PileAdapter extends RecyclerView.Adapter<PileAdapter.ViewHolder> {

        private Context mContext;
        private List<PileListBean.Data.Wallboxes> mList;
        private ItemListener mListener;

        public PileAdapter(Context mContext, List<PileListBean.Data.Wallboxes> mList, ItemListener mListener) {
            this.mContext = mContext;
            this.mList = mList;
            this.mListener = mListener;
        }

        public void setList(List<PileListBean.Data.Wallboxes> list) {
            this.mList = list;
            // notifyDataSetChanged rebinds every row, which also refreshes the positions captured
            // by the unbind click listeners.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View view = layoutInflater.inflate(R.layout.item_binding_pile, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

            PileListBean.Data.Wallboxes pile = mList.get(position);

            viewHolder.tv_pile_num.setText("桩号：" + pile.getConnectorId());
            viewHolder.tv_pile_name.setText(pile.getAliasName());
            // The listener captures position at bind time and reports it through mListener; with a
            // null listener the unbind tap does nothing.
            viewHolder.tv_unbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.unbind(position);
                    }

                }
            });

        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mList != null ? mList.size() : 0;
        }

        public interface ItemListener {
            void unbind(int position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_pile_num;
            TextView tv_pile_name;
            TextView tv_unbind;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                tv_pile_num = itemView.findViewById(R.id.tv_pile_num);
                tv_pile_name = itemView.findViewById(R.id.tv_pile_name);
                tv_unbind = itemView.findViewById(R.id.tv_unbind);

            }
        }
    }
}
