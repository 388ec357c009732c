/*
 * Shows the details of one order opened from a message, and for message types "4" and "5" also
 * marks that message as opened. initView binds the header views, reads the msgId, type and orderId
 * extras from the intent, and always sends detail request "0502". For type "4" or "5" it also
 * hides the submit button, sets a title and sends "0105" with msgId. MessageDetails receives the
 * JSON of a detail reply and fills the detail views from its first nested element, while
 * changeMessageData only logs what it receives.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renletor.starlink.R;
import cn.renletor.starlink.moudle.ChangeMessageData;
import cn.renletor.starlink.moudle.MessageDetailsData;
import cn.renletor.starlink.moudle.MessageDetailsJson;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.HashMap;

public class SkbChangeCarDataActivity extends Activity {
    private ImageView page_back_account;
    private TextView recordtitle;
    private TextView menuview;
    private TextView menu_textview;
    private TextView submitBtn;
    private TextView serviceType;//服务类型
    private TextView carId;//车牌号
    private TextView startTime;//出发时间
    private TextView getcarAddress;//出发地
    private TextView returnCarAddress;//目的地
    private TextView phone;//预约人手机号
    private TextView money;//费用
    private TextView countData;//说明
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById lookups search this
        // layout.
        setContentView(R.layout.activity_skb_change_car_data);

        initView();

    }

    private void initView() {

        page_back_account = (ImageView) findViewById(R.id.page_back_account);
        recordtitle = (TextView) findViewById(R.id.recordtitle);
        // menuview is bound to R.id.menu_textview, and MessageDetails later binds menu_textview to
        // the same id, so both fields refer to one view.
        menuview = (TextView) findViewById(R.id.menu_textview);
        submitBtn = (TextView) findViewById(R.id.submitbtn);

        //返回
        page_back_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkbChangeCarDataActivity.this.finish();
            }
        });
        //菜单
        menuview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SkbChangeCarDataActivity.this,"菜单",Toast.LENGTH_SHORT).show();
            }
        });

        //messageid
        String messageid = this.getIntent().getStringExtra("msgId");
        //content
        this.getIntent().getStringExtra("content");
        //type
         String type = this.getIntent().getStringExtra("type");
        //orderId
        String  orderId= this.getIntent().getStringExtra("orderId");
        Log.e("---messageid", "initView: "+orderId );
        // The detail request goes out for every type; only the marking below depends on type.
        getMessageDetails(orderId);
        //服务例表
        if("4".equals(type)){
            // Types "4" and "5" differ only in their title. Any other type keeps the submit button
            // visible, keeps the layout's title and sends no "0105".
            submitBtn.setVisibility(View.INVISIBLE);
            recordtitle.setText("服务预约");
            changMessageData(messageid);

        }else if("5".equals(type)){
            submitBtn.setVisibility(View.INVISIBLE);
            recordtitle.setText("共享");
            changMessageData(messageid);

        }

    }
    //orderid详情
    private void getMessageDetails(String orderId) {
        // 参数类，即post未中的参数
        HashMap<String, String> tParams = new HashMap<String, String>();

        // 数据类，即post中的数据。
        JSONObject jObj = new JSONObject();
        // Because of the concatenation with "", a missing orderId is sent as the text "null"
        // rather than as a JSON null.
        jObj.put("orderId", "" + orderId);
        new AsyncTaskManagerSKB(SkbChangeCarDataActivity.this, "0502", tParams,
                jObj.toString(), true, MessageDetailsData.GetToken(this)).execute();
    }
    //开封消息
    private void changMessageData(String msgId) {
        // 参数类，即post未中的参数
        HashMap<String, String> tParams = new HashMap<String, String>();

        // 数据类，即post中的数据。
        JSONObject jObj = new JSONObject();
        // Request "0105" marks the message msgId as opened.
        jObj.put("messageId", msgId);
        new AsyncTaskManagerSKB(SkbChangeCarDataActivity.this, "0105", tParams,
                jObj.toString(), true, ChangeMessageData.GetToken(this)).execute();
    }
     //开封消息
    public void changeMessageData(int resultCode, String resultControlText) {
        // Only logs the reply; nothing on screen changes whether marking succeeded or failed.
        Log.e("---changemessage", "changeMessageData: "+resultControlText );

    }

    //orderid详情
    public void MessageDetails(int resultCode, String resultControlText) {
        Log.e("---messageDetails", "changeMessageData: "+resultControlText );
        JSONObject root=JSONObject.parseObject(resultControlText);
        // code is cast to Integer, so it must be a JSON number. Any value other than 200 leaves
        // the views untouched.
        Integer code= (Integer) root.get("code");
        if (code==200){
            Gson gson=new Gson();
            MessageDetailsJson json=gson.fromJson(resultControlText,MessageDetailsJson.class);
            // Returning when either nested list is empty guarantees that each get(0) below has an
            // element.
            if (json.getData().isEmpty() || json.getData().get(0).getData().isEmpty()) {
                return;
            }
            //服务例表
            serviceType = (TextView) findViewById(R.id.serviceType);
            carId = (TextView) findViewById(R.id.carId);
            menu_textview = (TextView) findViewById(R.id.menu_textview);
            startTime = (TextView) findViewById(R.id.startTime);
            getcarAddress = (TextView) findViewById(R.id.getcarAddress);
            returnCarAddress = (TextView) findViewById(R.id.returnCarAddress);
            phone = (TextView) findViewById(R.id.phone);
            money = (TextView) findViewById(R.id.money);
            countData = (TextView) findViewById(R.id.countData);
            // serviceType always gets fixed text and money is always cleared. The other fields use
            // "" + value, so a missing value shows as "null".
            serviceType.setText("充电代价");
            carId.setText(""+json.getData().get(0).getData().get(0).getLicensePlate());
            startTime.setText(""+json.getData().get(0).getData().get(0).getStartTime());
            getcarAddress.setText(""+json.getData().get(0).getData().get(0).getFromAddress());
            returnCarAddress.setText(""+json.getData().get(0).getData().get(0).getReturnAddress());
            phone.setText(""+json.getData().get(0).getData().get(0).getBorrowerPhone());
            money.setText("");
            countData.setText(""+json.getData().get(0).getData().get(0).getMemo());
        }
    }
}
