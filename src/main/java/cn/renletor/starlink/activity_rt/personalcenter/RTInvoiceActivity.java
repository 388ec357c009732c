/*
 * Lists the user's orders that can be invoiced, fetched page by page from the travel service, and
 * lets the user tick entries to invoice together. initData requests page 1 and then builds the
 * views. Pull-to-refresh and load-more post delayed Handler messages, which reset or advance
 * mCurrentPage before calling getFapiaos again. The adapter reports ticks through itemChecked,
 * which keeps checkedList and the static RTMakeInvoiceActivity.TOTAL_PRICE in step. The next
 * button sends the ticked list to RTMakeInvoiceActivity, and a result code of 200 from it closes
 * this screen too.
 */
package cn.renletor.starlink.activity_rt.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.adapter.RTInvoiceAdapter;
import cn.renletor.starlink.activity_rt.bean.FapiaosBean;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.activity_rt.widget.RTRecyclerView;
import cn.renletor.starlink.util.Constants;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements CheckItemListener so the adapter, which gets this activity as its listener, can call
 * itemChecked whenever an entry is ticked or unticked.
 */
public class RTInvoiceActivity extends BaseActivity implements View.OnClickListener, RTInvoiceAdapter.CheckItemListener {

    private RTRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RTInvoiceAdapter mRTInvoicetAdapter;

    private TextView text_next;

    private TextView tv_order_count;

    private TextView tv_price;
    private TextView mToolbarRightTv;

    private RelativeLayout rl_bottom_layout;

    /**
     * One-based page number sent with each request; the Handler sets or increments it before a
     * fetch, and an error or an empty later page steps it back.
     */
    private int mCurrentPage = 1;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Entries the user has ticked, in tick order; this exact list is passed to
     * RTMakeInvoiceActivity and is emptied whenever page 1 is reloaded.
     */
    private List<FapiaosBean.EntriesBean> checkedList = new ArrayList<>();

    public static void start(Context context){
        context.startActivity(new Intent(context, RTInvoiceActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtinvoice;
    }

    @Override
    public void initData() {
        // getFapiaos runs before initView, but its callbacks use mRefreshLayout and the adapter
        // that initView assigns, so this order depends on the response arriving after initView has
        // returned.
        getFapiaos();
        initView();
    }

    /**
     * Reads an asset file line by line, joining the lines without newlines, and parses the text as
     * a FapiaosBean; returns null when the asset cannot be opened or read.
     */
    private FapiaosBean gsonassets(String fileAddress){

        String A_Path = fileAddress;
        InputStreamReader inputStreamReader;
        try {
            inputStreamReader = new InputStreamReader(getAssets().open(A_Path), "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder Result = new StringBuilder();
            while((line = reader.readLine()) != null){
                Result.append(line);
            }
            inputStreamReader.close();
            reader.close();

            String JSON = Result.toString();
            return new Gson().fromJson(JSON, FapiaosBean.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initView(){
        ((TextView) findViewById(R.id.common_tv_tool_bar_title)).setText("开电子发票");

        mToolbarRightTv = (TextView) findViewById(R.id.common_tv_tool_bar_for_fapiao);
        mToolbarRightTv.setText("开票历史");
        mToolbarRightTv.setOnClickListener(this);

        ((ImageView) findViewById(R.id.common_iv_tool_bar_back)).setOnClickListener(this);

        tv_order_count = (TextView) findViewById(R.id.tv_order_count);
        rl_bottom_layout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);
        tv_price = (TextView) findViewById(R.id.tv_price);
        text_next = (TextView) findViewById(R.id.text_next);
        text_next.setOnClickListener(this);

        // Java prints the double 0.00 as 0.0, so the label starts as 共0.0元; resetSelection writes
        // the same text.
        tv_price.setText("共" + 0.00 + "元");
        tv_order_count.setText("已选中" + 0 + "个订单，");
        mRecyclerView = (RTRecyclerView) findViewById(R.id.invoice_rv);
        // 设置为垂直布局，这也是默认的
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 添加分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // 设置adapter
        mRecyclerView.setHasFixedSize(true);
        // The activity is passed twice: once as the Context and once as the CheckItemListener that
        // receives tick events.
        mRTInvoicetAdapter = new RTInvoiceAdapter(this, this);
        mRecyclerView.setAdapter(mRTInvoicetAdapter);

        View emptyView = findViewById(R.id.empty_tv);

        mRecyclerView.setEmptyView(emptyView);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(1000) closes the header animation after one second, while the real
                // request starts 500 ms later through the Handler; onCompleted also finishes the
                // refresh once the data arrives.
                refreshLayout.finishRefresh(1000);
                Message message  = new Message();
                message.what = 1;
                // What 1 makes the Handler reset to page 1 before fetching.
                mHandler.sendMessageDelayed(message, 500);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                Message message  = new Message();
                message.what = 2;
                // What 2 makes the Handler advance to the next page before fetching.
                mHandler.sendMessageDelayed(message, 500);
            }
        });
    }

    // 1：从第一页刷新；2：加载下一页
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Returning false lets the Handler go on to its own handleMessage, which does nothing here
        // because Handler is not subclassed.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mCurrentPage = 1;
                    getFapiaos();
                    break;
                case 2:
                    // The page is bumped before the request. If that page comes back empty or
                    // fails, the callbacks step it back: an empty page 3 returns the counter to 2,
                    // so the next load-more asks for page 3 again.
                    mCurrentPage++;
                    getFapiaos();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Sends the tokenType and accessToken values, joined by a space, as the Authorization header,
     * and asks for mCurrentPage with 10 entries per page.
     */
    private void getFapiaos(){

        String uri = SpUtils.getString(this, "tokenType")+" "+SpUtils.getString(this, "accessToken");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization",uri);

        Map<String,Object> params = new HashMap<>();
        params.put("page", mCurrentPage);
        params.put("page-limit", 10);

        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .fapiaos(headers, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<FapiaosBean>() {
                    @Override
                    public void onCompleted() {
                        // Both finish calls are made because this same subscriber serves both a
                        // refresh and a load-more.
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // Only pages above 1 are stepped back. A failed load of page 2 returns the
                        // counter to 1, and a failed refresh stays at 1.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onNext(FapiaosBean model) {
                        // An empty page 1 means there is nothing to invoice, so the list, the
                        // selection, the bottom bar and the history link are all cleared or
                        // hidden. An empty later page only undoes the increment and shows a toast.
                        if (model.getEntries().size() == 0) {
                            if (mCurrentPage == 1) {
                                mRTInvoicetAdapter.clear();
                                mRTInvoicetAdapter.notifyDataSetChanged();
                                resetSelection();
                                rl_bottom_layout.setVisibility(View.GONE);
                                mToolbarRightTv.setVisibility(View.GONE);
                            } else {

                                mCurrentPage--;
                                ToastUtil.showShort(RTInvoiceActivity.this, "没有更多内容");
                            }
                        } else {
                            // A non-empty page 1 replaces the list, so earlier ticks refer to
                            // entries that are gone and the selection is reset; later pages are
                            // appended.
                            if (mCurrentPage == 1) {
                                mRTInvoicetAdapter.clear();
                                resetSelection();
                                rl_bottom_layout.setVisibility(View.VISIBLE);
                                mToolbarRightTv.setVisibility(View.VISIBLE);
                            }
                            mRTInvoicetAdapter.loadMore(model.getEntries());
                        }
                    }


                    @Override
                    public void onErrorEvent(String code, String msg) {

                    }

                    @Override
                    public void onRefresh() {
                        // When MySubscriber calls onRefresh, the same request is issued again with
                        // the current mCurrentPage.
                        getFapiaos();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_iv_tool_bar_back:
                finish();
                break;

            case R.id.common_tv_tool_bar_for_fapiao:
                RTInvoiceHistoryActivity.start(this);
                break;

            case R.id.text_next:

                // At least one tick is needed. The ArrayList is Serializable and goes out under
                // the key fapiao_post, and request code 100 is matched in onActivityResult.
                if (checkedList.size() > 0) {
                    Intent intent = new Intent(this, RTMakeInvoiceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fapiao_post", (Serializable) checkedList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                } else {
                    ToastUtil.showShort(this, "请勾选发票");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                // Only result code 200 closes this list as well; any other result keeps the list
                // and its current ticks.
                if(resultCode == 200){
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void itemChecked(FapiaosBean.EntriesBean entriesBean, boolean isChecked) {
        int index;
        if(isChecked){
            // The contains check stops the same entry object from being listed twice.
            if(!checkedList.contains(entriesBean)){
                checkedList.add(entriesBean);
            }

            RTMakeInvoiceActivity.TOTAL_PRICE += entriesBean.getOnline_fee().getAmount();
        }
        else{
            // Removal matches by id rather than by object and scans from the end, so removing an
            // element never shifts an index still to be checked.
            for( index=checkedList.size()-1; index>=0; index--){
                if(checkedList.get(index).getId().equals(entriesBean.getId())){
                    checkedList.remove(index);
                }
            }

            RTMakeInvoiceActivity.TOTAL_PRICE -= entriesBean.getOnline_fee().getAmount();
        }
        if (checkedList.size() == 0){
            // Once nothing is ticked, the adapter's shared STATION_ID is cleared as well.
            RTInvoiceAdapter.STATION_ID = "";
        }

        tv_order_count.setText("已经选中" + checkedList.size() + "个订单，");
        tv_price.setText("共" + RTMakeInvoiceActivity.TOTAL_PRICE + "元");
    }

    /**
     * Clears the ticks and the two static values shared with the adapter and
     * RTMakeInvoiceActivity, then restores the zero labels; it is called whenever page 1 is
     * reloaded.
     */
    private void resetSelection() {
        checkedList.clear();
        RTMakeInvoiceActivity.TOTAL_PRICE = 0.00;
        RTInvoiceAdapter.STATION_ID = "";
        tv_order_count.setText("已选中" + 0 + "个订单，");
        tv_price.setText("共" + 0.00 + "元");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These statics outlive the activity, so they are reset here to make the next visit start
        // from zero.
        RTInvoiceAdapter.STATION_ID = "";
        RTMakeInvoiceActivity.TOTAL_PRICE = 0.00;
    }
}
