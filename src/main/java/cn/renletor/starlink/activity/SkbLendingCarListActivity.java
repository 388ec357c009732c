/*
 * Shows the car lending records of the signed-in account and lets the user filter them by
 * borrower. getCarList sends request 0501 from initView and again on every restart, and
 * getAllDatas parses the reply with Gson. On success getAllDatas builds skbLendingList, a leading
 * "全部" group plus one group per record in skbCarBorrowerList, the adapter and the borrower picker.
 * Picking a borrower replaces the adapter's list and skbDataList together. A tapped row index is
 * looked up in skbDataList to get the order id for the detail form, so that field and the adapter
 * must always hold the same list.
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
import cn.renletor.starlink.adapter.SkbLendingListAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.CarLendListBean;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.skbjsonbean.SkbCarBorrowerBean;
import cn.renletor.starlink.skbjsonbean.SkbLendingListBean;
import cn.renletor.starlink.util.DialogHint;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

public class SkbLendingCarListActivity extends BaseFormActivity {
    /**
     * Index of the last tapped row; it indexes skbDataList, the list the adapter currently shows.
     */
    private int mPosition;
    private TextView  carUserName;
    private LinearLayout llblack;
    private SkbLendingListAdapter adapter;
    private List<SkbLendingListBean.DataBeanX.DataBean> listBeans;
    private RelativeLayout nocarRelative;
    private PopupWindow promptBoxPopupWindow;
    private RecyclerView recordrecyclerview;
    private OptionsPickerView carBorrowerPv;
    /**
     * All records from the last successful reply; the "全部" group and every borrower group are
     * built from it.
     */
    private List<SkbLendingListBean.DataBeanX.DataBean> skbLendingList;
    /**
     * One group per record plus a leading "全部" group, so the same borrower can appear several
     * times; initCarBorrowerPv removes the repeats.
     */
    private List<SkbCarBorrowerBean> skbCarBorrowerList;
    /**
     * Records of the currently picked borrower. Row positions from the adapter are looked up here,
     * so it must hold the adapter's records in the same order.
     */
    private List<SkbLendingListBean.DataBeanX.DataBean> skbDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            //从保存状态重建时直接返回
            return;
        }
        //初始化界面数据
        initView();
        if (AppMain.onOff.equals("1")) {
            //在用户行为追踪中 添加 screen view
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/jiechujilu")).title("jiechujilu").dimension(1, "jiechujilu").with(this.getTracker());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setTabMenuBarSKB();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        ImageView menu = (ImageView) findViewById(R.id.menu);
        recordrecyclerview = (RecyclerView) findViewById(R.id.recordrecyclerview);
        ImageView back = (ImageView) findViewById(R.id.page_back_account);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindowData();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llblack = (LinearLayout) findViewById(R.id.llblack);
        llblack.setOnClickListener(this);
        carUserName = (TextView) findViewById(R.id.carUserName);
        nocarRelative = (RelativeLayout) findViewById(R.id.relative_lendlist_nocar);
        // First load of the list; later reloads come from onRestart.
        getCarList();
    }

    /**
     * 请求网络
     * 车借用列表
     */
    private void getCarList() {
        String url1 = "0501";
        HashMap<String, String> map = new HashMap<>();
        // Request code 0501 with an empty parameter map and an empty body. The reply is handled by
        // getAllDatas, which rebuilds the lists, the adapter and the picker each time.
        AsyncTaskManagerSKB asynTask = new AsyncTaskManagerSKB(this, url1,map, "" ,true,  CarLendListBean.GetToken(this));
        asynTask.execute();
    }



    @Override
    protected void onRestart()
    {
        // Reloads whenever the screen comes back into view, for example after the detail form
        // opened from a row, so the list follows the server's current state.
        super.onRestart();
        //刷新页面

        getCarList();
    }


    /**
     * 右上角菜单弹窗
     */
    private void showPopWindowData(){
        View popView = LayoutInflater.from(this).inflate(R.layout.popwindowmenu_layout, null);
        // Full-screen focusable window; tapping its missview area dismisses it.
        promptBoxPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        promptBoxPopupWindow.setFocusable(true);
        LinearLayout changview = popView.findViewById(R.id.changeview);
        LinearLayout missview = popView.findViewById(R.id.popwindowmissview);
        changview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        missview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptBoxPopupWindow.dismiss();
            }
        });
        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
        //点击其他地方消失
        ColorDrawable dw = new ColorDrawable(0x32000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        promptBoxPopupWindow.setBackgroundDrawable(dw);
        promptBoxPopupWindow.setOutsideTouchable(true);

        View parent = findViewById(R.id.menu);
        // showAtLocation can throw if the activity window is not ready. The error is only logged,
        // and then no menu appears.
        try {
            promptBoxPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            promptBoxPopupWindow.update();
        } catch (Exception e) {
            Log.e("promptBoxPopupWindow", e.toString());
        }
    }


    /**
     * 请求网络回调的方法
     * @param inCode
     * @param inJson
     */
    public void getAllDatas(int inCode, String inJson) {
        // Only inCode 10000 is parsed. Any other value, like each failure branch below, shows the
        // same retry prompt and leaves the current list as it is.
        if (inCode == 10000) {
            Log.e("---jsons", "getAllDatas: " + inJson);
            Gson gson = new Gson();
            SkbLendingListBean skbLendingListBean = gson.fromJson(inJson, SkbLendingListBean.class);
            listBeans = new ArrayList<>();
            // There are two levels of status: the outer code and the code of the first data
            // element must both be 200. Only that first element's records are used.
            if (200 == skbLendingListBean.getCode()) {
                List<SkbLendingListBean.DataBeanX> list = skbLendingListBean.getData();
                if (list == null || list.isEmpty()) {
                    String content = "由于线路繁忙等原因服务异常，请稍后重试。";
                    DialogHint.showPromptDialogSKB(SkbLendingCarListActivity.this, null, content);
                }else if (list.get(0).getCode() == 200){
                    if (list.get(0).getData() == null){
                        String content = "由于线路繁忙等原因服务异常，请稍后重试。";
                        DialogHint.showPromptDialogSKB(SkbLendingCarListActivity.this, null, content);
                    }else {
                        // A non-empty record list shows the list and the borrower filter. An empty
                        // list hides both and shows the no-car panel instead.
                        if (list.get(0).getData().size() > 0) {
                            llblack.setVisibility(View.VISIBLE);
                            recordrecyclerview.setVisibility(View.VISIBLE);
                            nocarRelative.setVisibility(View.GONE);
                            skbCarBorrowerList = new ArrayList<>();
                            skbLendingList = skbLendingListBean.getData().get(0).getData();
                            carUserName.setText("全部");
                            // The "全部" group, with guid "all", holds every record in server order.
                            // That is why row positions from the initial full adapter list match
                            // this group.
                            SkbCarBorrowerBean skbCarBorrowerBean1 = new SkbCarBorrowerBean();
                            skbCarBorrowerBean1.setBorrower("全部");
                            skbCarBorrowerBean1.setBorrowerGuid("all");
                            List<SkbLendingListBean.DataBeanX.DataBean> datas = new ArrayList<>();
                            for (SkbLendingListBean.DataBeanX.DataBean dataBean : skbLendingList) {
                                datas.add(dataBean);
                                skbCarBorrowerBean1.setData(datas);
                            }
                            skbCarBorrowerList.add(skbCarBorrowerBean1);
                            // Builds one group per record, holding every record with that record's
                            // borrower guid. For example, records A, B, A give groups A(2), B(1),
                            // A(2); initCarBorrowerPv later drops the repeated A.
                            for (int i = 0; i < skbLendingList.size(); i++) {
                                SkbCarBorrowerBean skbCarBorrowerBean = new SkbCarBorrowerBean();
                                skbCarBorrowerBean.setBorrower(skbLendingList.get(i).getBorrower());
                                String goGuid = skbLendingList.get(i).getBorrowerGuid();
                                skbCarBorrowerBean.setBorrowerGuid(goGuid);
                                List<SkbLendingListBean.DataBeanX.DataBean> datas2 = new ArrayList<>();

                                for (int j = 0; j < skbLendingList.size(); j++) {
                                    if (goGuid.equals(skbLendingList.get(j).getBorrowerGuid())) {
                                        datas2.add(skbLendingList.get(j));
                                    }
                                    skbCarBorrowerBean.setData(datas2);
                                }
                                skbCarBorrowerList.add(skbCarBorrowerBean);
                            }
                            // The adapter starts on the full list. skbDataList is then set to the
                            // "全部" group, which has the same records in the same order.
                            adapter = new SkbLendingListAdapter(SkbLendingCarListActivity.this, skbLendingList);
                            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                            recordrecyclerview.setLayoutManager(layoutManager);
                            recordrecyclerview.setAdapter(adapter);
                            adapter.setIntentJk(new SkbLendingListAdapter.IntentJk() {
                                @Override
                                public void setIntentJk(int positin) {
                                    mPosition = positin;
                                    FormItem item = new FormItem("SkbLendingDetails");
                                    Bundle param = ActivityFactory.getInstance().prepareNextFormParams(item);
                                    param.putString("orderId", skbDataList.get(mPosition).getOrderId() + "");
                                    ActivityFactory.getInstance().gotoNextForm(SkbLendingCarListActivity.this, param);
                                }
                            });
                            //        车借用人列表
                            initCarBorrowerPv();
                        } else {
                            llblack.setVisibility(View.GONE);
                            recordrecyclerview.setVisibility(View.GONE);
                            nocarRelative.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    String content = "由于线路繁忙等原因服务异常，请稍后重试。";
                    DialogHint.showPromptDialogSKB(SkbLendingCarListActivity.this, null, content);
                }
            } else {
                String content = "由于线路繁忙等原因服务异常，请稍后重试。";
                DialogHint.showPromptDialogSKB(SkbLendingCarListActivity.this, null, content);
            }
        } else {
            String content = "由于线路繁忙等原因服务异常，请稍后重试。";
            DialogHint.showPromptDialogSKB(SkbLendingCarListActivity.this, null, content);
        }
    }



/*
 *  借用人可选的对象列表
 * */
    private void initCarBorrowerPv() {
        // Removes repeated groups by borrower guid and keeps the first occurrence. The list is
        // seeded with the "全部" group, so picker index 0 is always "all", and the pass with i = 0
        // finds that group already present.
        List<SkbCarBorrowerBean> skbBorrowerList = new ArrayList<>();
        skbBorrowerList.add(skbCarBorrowerList.get(0));
        for (int i = 0; i < skbCarBorrowerList.size(); i++) {
            String borrowerGuid = skbCarBorrowerList.get(i).getBorrowerGuid();
            boolean isSame = true;
            for (int j = 0; j < skbBorrowerList.size(); j++) {

                if (borrowerGuid.equals(skbBorrowerList.get(j).getBorrowerGuid())) {

                    isSame = false;
                }
            }
            if (isSame) {
                skbBorrowerList.add(skbCarBorrowerList.get(i));
            }
        }
        // Row lookup starts on the "全部" group, matching the full list the adapter was given.
        skbDataList = skbBorrowerList.get(0).getData();
        // The picker is shown as a dialog that ignores outside touches, so it closes only through
        // the custom finish and cancel buttons. options1 indexes skbBorrowerList, the same list
        // passed to setPicker below.
        carBorrowerPv = new OptionsPickerBuilder(SkbLendingCarListActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                carUserName.setText(skbBorrowerList.get(options1).getBorrower());
                // Keeps skbDataList and the adapter on the same list, so a tapped row index
                // resolves to the right order.
                skbDataList = skbBorrowerList.get(options1).getData();
                adapter.setList(skbDataList);
                adapter.notifyDataSetChanged();
            }

        }).setLayoutRes(R.layout.pickerview_car_borrower, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);


                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the current wheel position to the select listener
                        // above. Cancel only dismisses, so the filter stays as it was.
                        carBorrowerPv.returnData();
                        carBorrowerPv.dismiss();

                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        carBorrowerPv.dismiss();
                    }
                });
            }
        })
                .isDialog(true)
                .setOutSideCancelable(false)
                .setDividerColor(0x00FFFFFF)
                .setContentTextSize(15)
                .build();
        List<SkbCarBorrowerBean> skbCarBorrowerBeanList1 = skbBorrowerList;
        // setPicker gets the list without repeated groups, so picker positions and skbBorrowerList
        // indices agree.
        carBorrowerPv.setPicker(skbCarBorrowerBeanList1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llblack:
                // Opens the borrower filter; carBorrowerPv is created only after a non-empty list
                // has been loaded.
                carBorrowerPv.show();
                break;
        }
    }
}
