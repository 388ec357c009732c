/*
 * Builds the remote-vehicle top menu. A fresh launch requests the history with "11017", keeps the
 * qualifying entries and then shows a three-row menu. Rows 0 and 1 each send request "11011" and,
 * based on the returned status fields, open the present-setting screen, the reservation check
 * screen or an error screen. Row 2 passes the filtered history to the history list. The history
 * row is grayed and disabled while the filtered list is empty, and failed requests show a dialog
 * whose dismissal finishes the activity.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GCustomizeConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GCustomTopActivity extends BaseFormActivity{
    /**
     * Passed to the connector in the history handler and iterated right after, so the connector
     * call is expected to fill it before filtering.
     */
    private List<Map<String,String>> historyList = new ArrayList<Map<String,String>>();
    /**
     * Shared by the filter, the adapter's enable and color checks, and the history navigation. It
     * is created as an ArrayList, so the cast when putting it into the Bundle holds.
     */
    private List<Map<String,String>> historyDispList = new ArrayList<Map<String,String>>();

    /**
     * Made visible only in setMenu, so the menu appears once the history request returns one of
     * the two results that lead there.
     */
    private LinearLayout list_view_layout;

    /**
     * 画面初回表示処理
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored instances return before setContentView and before the history request.
        if ( savedInstanceState != null ){
            return;
        }
        // xml导入 远程车辆 顶画面
        this.setContentView(R.layout.form_list_glinl_normal_layout_remote_vehicle_setting);

        this.list_view_layout = (LinearLayout) this.findViewById(R.id.list_view_layout);

        getHistoryInfo();
    }


    /**
     * 跳转画面处理
     * @param item 跳转画面项目
     */
    @Override
    protected Bundle prepareNextFormParams( FormItem item ) {
        // 继承父类的跳转画面处理
        Bundle formParams = super.prepareNextFormParams( item );

        /** 确认跳转画面名称 **/
        if ( item.getAction().equals("g-custom-present-setting") ) {

            // Both actions attach the item under "formItem". The history row does not pass through
            // here because it calls ActivityFactory directly.
            formParams.putSerializable("formItem", item);

        } else if (item.getAction().equals("g-custom-error")) {
            // 远程车辆 错误附加表单项目
            formParams.putSerializable("formItem", item);

        }

        return formParams;
    }

    /**
     * 通过远程车辆 获取历史信息
     */
    private void getHistoryInfo(){
        // UI线程，处理远程设置结果接口返回处理信息
        Handler handler = new Handler(Looper.getMainLooper()){
            // 处理接口返回的信息
            public void handleMessage(Message msg){
                // msg.what的结果非0则为异常
                if(msg.what != 0){
                    // 结束当前画面
                    GCustomTopActivity.this.finish();
                    return;
                }

                GCustomizeConnector gcc = GCustomizeConnector.getInstance();
                // 远程设置结果接口返回处理信息
                String resultCode = gcc.receiveGetReqHistory((String)msg.obj, historyList);

                // 正常处理
                if(resultCode.equals("011000")){
                    // Filter examples: reqContents "01" with resultDate "01" is kept. reqContents
                    // "02" with resultDate "02" is dropped. reqContents "03" is dropped whatever
                    // its resultDate.
                    for(Map<String,String> histories : historyList){
                        // 只显示reqContents为"01"或"02"且resultDate不为"02"的历史
                        String reqContents = histories.get("reqContents");
                        String resultDate = histories.get("resultDate");
                        if ((reqContents.equals("01") || reqContents.equals("02")) && !resultDate.equals("02")){
                            historyDispList.add(histories);
                        }
                    }

                    setMenu();
                } else if(resultCode.equals("111018")){
                    // This result shows the menu without filtering. historyDispList stays empty,
                    // so the history row is grayed and disabled.
                    setMenu();
                } else if(resultCode.equals("211000") || resultCode.equals("211003")){
                    // 获取返回电文的resultCode对应的错误信息
                    int errMeg = DialogFactory.getErrMeg(resultCode);
                    // 显示错误信息对话框
                    handleError(errMeg);
                }else{
                    // 其他错误
                    handleError(R.string.dlg_msg_error_default);
                }
            }
        };

        // 远程获取历史信息
        AsyncTaskManager atm = new AsyncTaskManager(this, "11017", handler);
        // The outcome reaches the handler above on the main looper, where setMenu can touch the
        // views.
        atm.execute();
    }

    /**
     * 显示错误提示对话框，关闭后结束当前画面
     * @param messageId
     */
    private void handleError(int messageId) {
        // 设定UI线程，处理对话框关闭后的信息
        Handler h = new Handler(Looper.getMainLooper()) {
            // 处理对话框关闭后的信息HandleMessage(Message msg)
            public void handleMessage(Message msg) {
                // Called from the dialog's close handler, so the activity ends only after the
                // error is dismissed.
                finish();
            }
        };

        // 显示错误提示对话框
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId, h);
    }

    /**
     * 显示菜单（现在设定、设定预约、历史）
     */
    private void setMenu(){
        this.list_view_layout.setVisibility(View.VISIBLE);

        // The row order fixes the positions used by the click listener and ExAdapter: 0 is present
        // setting, 1 is reservation, 2 is history.
        String[] menuStr = new String[]{getString(R.string.form_btn_present_condition),getString(R.string.form_btn_reservation_of_setup), getString(R.string.form_btn_history)};
        ExAdapter adapter = new ExAdapter(this, R.layout.form_list_row_layout,
                R.id.row_textview1, menuStr);

        // 设定远程车辆 ListView标签内容
        ListView listView = (ListView) findViewById(R.id.list_view);
        // 显示菜单
        listView.setAdapter(adapter);

        // setScrollingCacheEnabled：是否启用滚动缓存功能。
        listView.setScrollingCacheEnabled(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPos, long id) {
                if(itemPos == 0){
                    // 现在设定处理
                    getRequestStatusPresentSetting();
                }else if(itemPos == 1){
                    // 设定预约处理
                    getRequestStatusSettingReserve();
                }else{
                    // 历史处理
                    Bundle formParams = null;
                    // Built through ActivityFactory rather than gotoNextForm, so this class's
                    // prepareNextFormParams is not involved. The filtered list travels under
                    // "historyList".
                    formParams = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("gcustom-historylist"));
                    formParams.putSerializable("historyList", (ArrayList<Map<String,String>>) historyDispList);
                    ActivityFactory.getInstance().gotoNextForm(GCustomTopActivity.this, formParams);
                }
            }
        });
    }

    /**
     * Menu adapter that grays out and disables the history row while there is nothing to show.
     */
    private class ExAdapter extends ArrayAdapter<Object> {
        private String[] menuStr;

        public ExAdapter(Context context, int resource,
                         int textViewResourceId, Object[] objects) {
            super(context, resource, textViewResourceId, objects);
            menuStr = (String[]) objects;
        }

        @Override
        public boolean isEnabled(int position) {
            // ListView does not deliver clicks for disabled rows, so the history branch of the
            // click listener runs only when at least one entry passed the filter.
            if (position == 2 && (historyDispList == null || historyDispList.size() == 0)){
                return false;
            }
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Color and arrow are set on both branches because convertView may be a recycled row
            // that was styled for another position.
            View view = super.getView(position, convertView, parent);
            TextView row_textview1 = (TextView) view.findViewById(R.id.row_textview1);
            ImageView imageViewArrow = (ImageView) view.findViewById(R.id.imageViewArrow);
            View view_len = view.findViewById(R.id.view_len);

            if (position == 2) {
                if (historyDispList == null || historyDispList.size() == 0){// 灰色
                    row_textview1.setTextColor(Color.GRAY);
                    imageViewArrow.setVisibility(View.GONE);
                }else{// 黑色
                    row_textview1.setTextColor(Color.BLACK);
                    imageViewArrow.setVisibility(View.VISIBLE);
                }
            }else{
                row_textview1.setTextColor(Color.BLACK);
                imageViewArrow.setVisibility(View.VISIBLE);
            }

            // 如果是最后一行 隐藏分割线
            if (position == menuStr.length - 1) {
                // With three entries the last position is 2, so only the history row loses its
                // divider.
                view_len.setVisibility(View.GONE);
            } else {
                view_len.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }

    /**
     * 获取车辆现在设定情报信息
     */
    private void getRequestStatusPresentSetting(){
        // UI线程，处理网络请求后接口返回的信息
        Handler handler = new Handler(Looper.getMainLooper()){
            // 处理接口返回的信息
            public void handleMessage(Message msg){
                // msg.what的结果非0则为异常
                if(msg.what != 0){
                    // 结束当前画面
                    GCustomTopActivity.this.finish();
                    return;
                }

                GCustomizeConnector gcc = GCustomizeConnector.getInstance();
                // 要求状态	 requestStatu
                // 车辆现在设定状态
                ArrayList<String> respones = new ArrayList<String>();
                // 要求接口返回信息
                String resultCode = gcc.receiveGetRequestStatus((String)msg.obj, respones);

                // 返回电文resultCode为011000正常
                if(resultCode.equals("011000")){
                    // Response entries are read by index. Entries 0, 1 and 3 are used here, so the
                    // list needs at least four entries.
                    String requestStatus = respones.get(0);//要求状态
                    String nowStatus = respones.get(1);//车辆现在设定状态
                    String customizeId = respones.get(3);
                    FormItem item = null;
                    // 车辆现在设定状态为“05”
                    if(nowStatus.equals("05")){
                        // 显示不能设定的画面
                        item = new FormItem("g-custom-error");
                        // nowStatus "05" is checked before the request status and leads to the
                        // error screen with the not-configurable message.
                        item.map.put("message", getString(R.string.form_msg_no_configurable));
                    } else {
                        // 跳转到远程车辆 车辆现在设定编辑附加表单项目
                        item = new FormItem("g-custom-present-setting");
                        // The present-setting screen receives the request status, the id and
                        // "gcustom-top" as its origin.
                        item.map.put("requestStatus", requestStatus);
                        item.map.put("customizeId", customizeId);
                        item.map.put("beforeActivity", "gcustom-top");
                    }

                    gotoNextForm(item);
                    // Returning here keeps the default error below for non-success codes only.
                    return;
                }

                // 其他错误
                handleError(R.string.dlg_msg_error_default);
            }
        };

        // 获取车辆现在设定情报信息
        AsyncTaskManager atm = new AsyncTaskManager(this, "11011", handler);
        atm.execute();
    }

    /**
     * 获取设定预约状态
     */
    private void getRequestStatusSettingReserve(){
        // UI线程，处理网络请求后接口返回的信息
        Handler handler = new Handler(Looper.getMainLooper()){
            // 处理接口返回的信息
            public void handleMessage(Message msg){
                // msg.what的结果非0则为异常
                if(msg.what != 0){
                    // 结束当前画面
                    GCustomTopActivity.this.finish();
                    return;
                }

                GCustomizeConnector gcc = GCustomizeConnector.getInstance();
                // 要求状态-要求状态(设定预约状态) requestStatu
                // 车辆现在设定状态
                ArrayList<String> respones = new ArrayList<String>();
                // 要求接口返回信息
                String resultCode = gcc.receiveGetRequestStatus((String)msg.obj, respones);

                // 返回电文resultCode为011000正常
                if(resultCode.equals("011000")){
                    FormItem item = null;
                    // The response has the same shape as in the present-setting path, but here
                    // entry 0 decides among the reservation outcomes once nowStatus is not "05".
                    String reserveStatus = respones.get(0);//要求状态
                    String nowStatus = respones.get(1);//车辆现在设定状态

                    // 车辆现在设定状态为“05”
                    if(nowStatus.equals("05")){
                        // 显示不能设定的画面
                        item = new FormItem("g-custom-error");
                        item.map.put("message", getString(R.string.form_msg_no_configurable));
                    } else if (reserveStatus.equals("01")){
                        // 显示没有申请中的设定画面
                        item = new FormItem("g-custom-error");
                        item.map.put("message", getString(R.string.form_msg_no_requesting_now));
                    } else if (reserveStatus.equals("11")){
                        // 跳转设定预约确认画面
                        item = new FormItem("g-custom-setting-reserve-check");
                    } else if (reserveStatus.equals("12")){
                        // 显示设定值获取要求中图面
                        item = new FormItem("g-custom-error");
                        item.map.put("message", getString(R.string.form_msg_getting_value_request));
                    } else if (reserveStatus.equals("21")){
                        // 显示设定值变更中图面
                        item = new FormItem("g-custom-error");
                        item.map.put("message", getString(R.string.form_msg_change_of_preset_value));
                    } else if (reserveStatus.equals("22")){
                        // 显示设定值获取中图面
                        item = new FormItem("g-custom-error");
                        item.map.put("message", getString(R.string.form_msg_getting_value_now));
                    }

                    // A reserveStatus outside the listed values leaves item null, so the tap does
                    // nothing and the menu stays on screen.
                    if (item != null){
                        gotoNextForm(item);
                    }
                    return;
                }

                // 其他错误
                handleError(R.string.dlg_msg_error_default);
            }
        };

        // 获取设定预约状态
        AsyncTaskManager atm = new AsyncTaskManager(GCustomTopActivity.this, "11011", handler);
        // Shares request code "11011" with getRequestStatusPresentSetting. Only the handler's
        // reading of the response differs.
        atm.execute();
    }
}
