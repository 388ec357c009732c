/*
 * Shows the user's service appointment orders and opens the details form for a tapped one. On each
 * onResume, when AppMain.getGBookUser() is not null, it sets the tab bar and sends command "0404"
 * with an empty body through AsyncTaskManagerSKB. getAllData parses the JSON reply with Gson,
 * merges the order lists of the data entries into listBeans, and shows either the list or the
 * no-data layout. Tapping a row stores that row's status and position and passes orderId and
 * mStatus to the "serviceDetails" form. The menu icon opens a full-screen popup menu.
 */
package cn.renletor.starlink.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.RecordListAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.SkbServiceList;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.skbjsonbean.SkbPayRecordDataBean;
import cn.renletor.starlink.util.DialogHint;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

public class SkbServiceCarListActivity extends BaseFormActivity {
    private RelativeLayout noDataRelative;
    private RecyclerView recordrecyclerview;
    /**
     * Written by the row click handler just before the details form is opened.
     */
    private int mPosition, mStatus;
    /**
     * Orders flattened from all data entries; rebuilt on every successful reply and read by the
     * row click handler.
     */
    private List<SkbPayRecordDataBean.DataBeanX.DataBean.OrderListBean> listBeans;
    private SkbPayRecordDataBean skbPayRecordDataBean;

    private PopupWindow promptBoxPopupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore initView is skipped, so the title, the empty-view text and the click
        // listeners stay unset.
        if (savedInstanceState != null) {
            return;
        }
        initView();

    if(AppMain.onOff.equals("1")){
        TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/fuwuyuyueyilan"))
                .title("fuwuyuyueyilan")
                .dimension(1,"fuwuyuyueyilan")
                .with(getTracker());
    }
    }

    private void initView() {
        ImageView menu = findViewById(R.id.menu);
        recordrecyclerview = findViewById(R.id.recordrecyclerview);
        //回退
        ImageView page_back_account = findViewById(R.id.page_back_account);
        //页面抬头
        TextView recordtitle = findViewById(R.id.recordtitle);
        //没有数据时的布局
        noDataRelative = findViewById(R.id.relative_lendlist_nocar);
        TextView text_lendlist_nocar = findViewById(R.id.text_lendlist_nocar);
        //没有服务信息
        text_lendlist_nocar.setText("暂无服务信息");

        //设置无数据图标
        text_lendlist_nocar.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.appointment_nocar, 0, 0);

        //页面抬头文本
        recordtitle.setText("服务预约一览");
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示弹窗
                showPopWindowData();
            }
        });
        page_back_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //菜单弹窗
    private void showPopWindowData() {
        // 加载弹窗布局
        View popVIew = LayoutInflater.from(this).inflate(R.layout.popwindowmenu_layout, null);
        // A new full-screen popup is built on every menu tap. Because it is focusable, it takes
        // key events such as back.
        promptBoxPopupWindow = new PopupWindow(popVIew, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        promptBoxPopupWindow.setFocusable(true);

        LinearLayout linearLayoutSure = popVIew.findViewById(R.id.changeview);
        LinearLayout linearLayoutCan = popVIew.findViewById(R.id.popwindowmissview);

        //修改预约数据按钮
        linearLayoutSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改预约
                getupdataAppointment();
            }
        });

        //取消消失按钮
        linearLayoutCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptBoxPopupWindow.dismiss();
            }
        });

        // 动画效果
        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
        ColorDrawable dw = new ColorDrawable(0x32000000);
        //半透明黑色背景
        promptBoxPopupWindow.setBackgroundDrawable(dw);
        // Together with the background drawable set above, this lets touches outside the content
        // dismiss the popup.
        promptBoxPopupWindow.setOutsideTouchable(true);
        // Shown at the bottom of the window holding the menu view; a failure is only logged, and
        // the popup stays hidden.
        try {
            // Show the popWindow
            promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.menu),
                    Gravity.BOTTOM, 0, 0);
            promptBoxPopupWindow.update();
        } catch (Exception e) {
            Log.e("promptBoxPopupWindow", e.toString());
        }
    }

    //修改预约页面
    private void getupdataAppointment() {

    }

    /**
     * 处理服务预约列表的返回数据
     */
    public void getAllData(int cmd, String json) {
        try {
            Log.e("---jsoni", "getAllData: " + json);
            // Only cmd 10000 is parsed; any other value shows the busy-line prompt. Exceptions
            // from parsing or view updates are caught and printed, so the screen keeps its
            // previous state.
            if (cmd == 10000) {
                skbPayRecordDataBean = new Gson().fromJson(json, SkbPayRecordDataBean.class);
                listBeans = new ArrayList<>();
                // Only the first data entry is checked here: rows appear only when its order list
                // is non-empty, and otherwise the no-data layout is shown.
                if (skbPayRecordDataBean != null && skbPayRecordDataBean.getData() != null && skbPayRecordDataBean.getData().size() > 0 && skbPayRecordDataBean.getData().get(0).getData().getOrderList() != null && skbPayRecordDataBean.getData().get(0).getData().getOrderList().size() > 0) {
                    // Merges the order list of every entry that has one, skipping null ones. For
                    // example, entries with 3 and 2 orders give 5 rows in that order.
                    for (int i = 0; i < skbPayRecordDataBean.getData().size(); i++) {
                        if (skbPayRecordDataBean.getData().get(i).getData() != null && skbPayRecordDataBean.getData().get(i).getData().getOrderList() != null) {
                            listBeans.addAll(skbPayRecordDataBean.getData().get(i).getData().getOrderList());
                        }
                    }
                    recordrecyclerview.setVisibility(View.VISIBLE);
                    noDataRelative.setVisibility(View.GONE);
                    RecordListAdapter adapter = new RecordListAdapter(this, listBeans);
                    // One span in the vertical direction gives a single-column list.
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    recordrecyclerview.setLayoutManager(layoutManager);
                    recordrecyclerview.setAdapter(adapter);
                    adapter.setIntentJk(new RecordListAdapter.IntentJk() {
                        @Override
                        public void setIntentJk(int position) {
                            // position indexes listBeans directly, because that same list was
                            // handed to the adapter.
                            mStatus = listBeans.get(position).getStatus();
                            mPosition = position;
                            FormItem formItem = new FormItem("serviceDetails");
                            Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                            if (listBeans != null && listBeans.size() > 0) {
                                // Concatenating with an empty string turns the order id into text
                                // for the bundle.
                                bundle.putString("orderId", "" + listBeans.get(mPosition).getOrderID());
                            } else {
                                bundle.putString("orderId", "");
                            }
                            bundle.putString("mStatus", mStatus + "");
                            ActivityFactory.getInstance().gotoNextForm(SkbServiceCarListActivity.this, bundle);
                        }
                    });
                } else {
                    recordrecyclerview.setVisibility(View.GONE);
                    noDataRelative.setVisibility(View.VISIBLE);
                }
            } else {
                DialogHint.showPromptDialogSKB(this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the details form fetches the list again.
        // When getGBookUser() returns null, nothing is requested.
        if (AppMain.getGBookUser() != null) {
            setTabMenuBarSKB();
            HashMap<String, String> parms = new HashMap<>();
            new AsyncTaskManagerSKB(this, "0404", parms, "", true, SkbServiceList.GetToken(this)).execute();
        }
    }
}
