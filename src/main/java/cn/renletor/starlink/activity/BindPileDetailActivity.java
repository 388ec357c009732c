/*
 * Shows a screen for binding one charging pile, whose number arrives as "QR_CODE" inside the
 * "formParams" extras bundle, and lets the user pick one of six fixed alias labels laid out in a
 * three-column grid. A tap in LabelAdapter calls back into mListener, which stores the chosen
 * index in both the activity and the adapter, redraws the grid and marks the commit button as
 * selected. Tapping commit runs bindPile. It builds a request from a sequence tag, a CONNECTORID
 * tag and an ALIASNAME tag, and sends it through AsyncTaskManager under "E8017". The reply is
 * handled on a main-thread Handler, which shows a dialog whose confirm button closes the screen.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.view.ChargingPileGeneralPopup;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定充电桩
 */
public class BindPileDetailActivity extends BaseFormActivity {
    private TextView tv_pile_num;
    private RecyclerView rv_label;//别号列表
    private TextView tv_commit;//确定按钮
    /**
     * Set from the extras in onCreate; it stays empty when no formParams bundle is present.
     */
    private String qr_code="";
    private  List<String> labelList ;
    /**
     * Index into labelList that bindPile sends. As an int field it starts at 0, so committing
     * before any tap sends the first label "住址1".
     */
    private int checkPosition;
    private LabelAdapter labelAdapter;
    private ChargingPileGeneralPopup bindSuccessPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation from saved state the method returns before initView and before the extras
        // are read, so the views get no listeners or adapter on that path.
        if (savedInstanceState != null) {

            return;
        }
        initView();
        // getExtras() is dereferenced directly, so the launching intent must carry extras; only
        // the inner formParams bundle is null-checked.
        Bundle bundle=getIntent().getExtras().getBundle("formParams");
        if (bundle!=null){
            qr_code=bundle.getString("QR_CODE");
            tv_pile_num.setText("桩号："+qr_code);
        }
    }

    private void initView(){
        ImageView iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_pile_num=(TextView)findViewById(R.id.tv_pile_num);
        rv_label=(RecyclerView)findViewById(R.id.rv_label);
        tv_commit=(TextView)findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        // Three columns, so the six labels fill two rows.
        rv_label.setLayoutManager(new GridLayoutManager(this,3));
        labelList=new ArrayList<>();
        labelList.add("住址1");
        labelList.add("住址2");
        labelList.add("父母家");
        labelList.add("朋友家");
        labelList.add("公司");
        labelList.add("亲戚家");
        // The adapter is given the same list object, so positions it reports index straight into
        // labelList.
        labelAdapter=new LabelAdapter(this, labelList,mListener);
        rv_label.setAdapter(labelAdapter);
    }
    /**
     * Keeps the activity's index and the adapter's highlight in step; notifyDataSetChanged rebinds
     * every row so the previously chosen label loses its selected state.
     */
    private LabelAdapter.ItemListener mListener =new LabelAdapter.ItemListener(){


        @Override
        public void itemCheck(int position) {
            checkPosition=position;
            labelAdapter.setCheckPosition(position);
            labelAdapter.notifyDataSetChanged();
            tv_commit.setSelected(true);
        }
    };

    /**
     * Grid adapter that marks the chosen label through the View selected state rather than a
     * separate widget.
     */
    public static class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder>{
        private Context mContext;
        private List<String> mList;
        private ItemListener mListener;
        /**
         * -1 matches no adapter position, so no label is highlighted until setCheckPosition is
         * called.
         */
        private int checkPosition=-1;//默认不选

        public LabelAdapter(Context context,List<String> list,ItemListener listener){
            mContext=context;
            mList=list;
            mListener=listener;
        }

        public void setCheckPosition(int checkPosition) {
            this.checkPosition = checkPosition;
        }

        public interface ItemListener{
            void itemCheck(int position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_label;
            public ViewHolder(View view) {
                super(view);
                tv_label=(TextView)view.findViewById(R.id.tv_label);
            }
        }
        @Override
        public BindPileDetailActivity.LabelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            final View view=LayoutInflater.from(mContext).inflate(R.layout.item_label,parent,false);
            return new BindPileDetailActivity.LabelAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final BindPileDetailActivity.LabelAdapter.ViewHolder holder,final int position) {
            String label = mList.get(position);
            holder.tv_label.setText(label);
            // Selected is set in both branches because recycled holders can still carry the state
            // of the row they showed before.
            if (checkPosition==position){
                holder.tv_label.setSelected(true);
            } else {
                holder.tv_label.setSelected(false);
            }
            // The click captures the position from bind time, which stays valid because the label
            // list is never changed after it is built.
            holder.tv_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener!=null){
                        mListener.itemCheck(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList!=null?mList.size():0;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                bindPile();
                break;
        }
    }

    private void bindPile(){
        Handler handler=new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Only messages with what == 0 are handled; any other value is ignored and no
                // dialog appears.
                if(msg.what == 0) {
                    // receiveCommon pulls a response code out of the raw reply string; only the
                    // "0E8000" code leads to parsing the reply.
                    final String responseCode = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if(responseCode.equals("0E8000")){
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj).forceList("").build();
                        Gson gson=new Gson();
                        String strjson=xmlToJson.toJson().toString();
                        EmlBean eml = gson.fromJson(strjson, EmlBean.class);
                        // Shows a dialog with the code "0E8033" and the text "绑定成功§确定"; confirming
                        // it finishes this activity.
                        DialogHint.showEConnectMessageDialog(BindPileDetailActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                               finish();

                            }

                            @Override
                            public void onCancel() {

                            }
                        },"0E8033","绑定成功§确定");

                    }else {
                        // For any other code the received code is shown with a retry message, and
                        // confirming also finishes the activity.
                        DialogHint.showEConnectMessageDialog( BindPileDetailActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                              finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        },responseCode, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };
        String png_attach_seq = ChargingPileConnector.getInstance().addSEQ();
        String png_attach_html = ChargingPileConnector.getInstance().addTag("CONNECTORID", qr_code);
        // Example: after tapping the fifth cell, checkPosition is 4 and the alias sent is "公司".
        String name = labelList.get(checkPosition);
        String root = ChargingPileConnector.getInstance().addTag("ALIASNAME", name);
        // The request is plain concatenation in the order sequence, CONNECTORID, ALIASNAME.
        String request = png_attach_seq + png_attach_html+root;

        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(BindPileDetailActivity.this, "E8017", handler, true);
        asyncTaskManager.execute(request);
    }
}
