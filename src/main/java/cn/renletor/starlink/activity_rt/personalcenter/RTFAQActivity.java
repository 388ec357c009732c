/*
 * Shows a paged list of frequently asked questions. getQas fetches one page of ten entries for
 * mCurrentPage, using the stored Authorization token. Pull-down resets to page 1 and pull-up moves
 * to the next page, both after a half-second delay through mHandler. Page 1 replaces the list, and
 * later pages append to it. Empty or failed pages move the counter back, so the next pull-up asks
 * for that page again.
 */
package cn.renletor.starlink.activity_rt.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.adapter.RTInvoiceFAQAdapter;
import cn.renletor.starlink.activity_rt.bean.QasBean;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.activity_rt.widget.RTRecyclerView;
import cn.renletor.starlink.util.Constants;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RTFAQActivity extends BaseActivity {

    private RTRecyclerView mRecyclerView;
    private RTInvoiceFAQAdapter mRTInvoiceFAQAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * A 1-based page number shared by the handler and getQas. It changes before each request and
     * is moved back when a page fails or comes back empty.
     */
    private int mCurrentPage = 1;
    private SmartRefreshLayout mRefreshLayout;

    public static void start(Context context) {
        Intent starter = new Intent(context, RTFAQActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        // The request starts before initView. Because observeOn posts callbacks to the main
        // thread, they run only after initData returns on that thread, by which time the adapter
        // and refresh layout exist.
        getQas();
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.common_tv_tool_bar_title)).setText("常见问题");
        ((ImageView) findViewById(R.id.common_iv_tool_bar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRecyclerView = (RTRecyclerView) findViewById(R.id.qas_rv);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 插入分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        mRTInvoiceFAQAdapter = new RTInvoiceFAQAdapter(this);
        mRecyclerView.setAdapter(mRTInvoiceFAQAdapter);
        View emptyView = findViewById(R.id.empty_tv);
        mRecyclerView.setEmptyView(emptyView);


        mRefreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The indicator closes after one second however the request goes, while the reload
                // itself starts 500 ms later through mHandler. onCompleted may close it sooner,
                // but onError does not.
                refreshLayout.finishRefresh(1000);

                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessageDelayed(msg, 500);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);

                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessageDelayed(msg, 500);
            }
        });
    }

    /**
     * Built during activity construction, so it runs on the main thread. Case 1 resets to page 1
     * and reloads; case 2 advances one page. For example, after pages 1 and 2 are shown, a pull-up
     * requests page 3.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mCurrentPage=1;
                    getQas();
                    break;
                case 2:
                    mCurrentPage++;
                    getQas();
                    break;
            }
            return false;
        }
    });

    private void getQas() {
        String tokenType = SpUtils.getString(this, "tokenType");
        String accessToken = SpUtils.getString(this, "accessToken");
        String token = tokenType + " " + accessToken;
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        Map<String, Object> params = new HashMap<>();
        params.put("page", mCurrentPage);
        params.put("page-limit", 10);
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class).qas(headers, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<QasBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after a successful response, because Rx delivers either
                        // onCompleted or onError, never both.
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        if(mCurrentPage > 1) { // 加载失败时回退页码
                            mCurrentPage--;
                        }

                        // The page is rolled back before MySubscriber's shared error handling
                        // runs. A failed page 1 stays at 1 rather than dropping to 0.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(QasBean qasBean) {
                        Log.e("result", qasBean.toString());
                        // An empty page steps the counter back, so the next pull-up asks for the
                        // same page again. An empty page 1 clears the list; on later pages the
                        // entries already shown stay.
                        if(qasBean.getEntries().size() == 0){
                            if(mCurrentPage == 1) {
                                mRTInvoiceFAQAdapter.clear();
                                mRTInvoiceFAQAdapter.notifyDataSetChanged();
                            }
                            // On page 1 this leaves the counter at 0, so the next pull-up asks for
                            // page 1 again.
                            mCurrentPage--;
                            ToastUtil.showShort(RTFAQActivity.this, "没有更多内容");
                        } else { //=====有数据走这里
                            // A non-empty page 1, from the first load or a pull-down, replaces the
                            // list. Any later page is appended after the entries already shown.
                            if(mCurrentPage == 1) {
                                mRTInvoiceFAQAdapter.clear();
                            }
                            mRTInvoiceFAQAdapter.loadMore(qasBean.getEntries());
                        }
                    }



                    @Override
                    public void onRefresh() {
                        // Requests the current page again without changing mCurrentPage.
                        getQas();
                    }

                    @Override
                    public void onErrorEvent(String errorCode, String msg) {

                    }
                });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtinvoicefaq;
    }
}
