/*
 * Lists the user's rentals ten at a time with pull-to-refresh and load-more, and reloads from the
 * first page whenever the user comes back to the screen. Gestures and onRestart post delayed
 * messages to mHandler. The handler sets mCurrentPage and calls getRentals, whose main-thread
 * subscriber fills or replaces the adapter's rows, toggles the empty view and corrects the page
 * counter. mCurrentPage is the only paging state, and every path reads and changes it.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.adapter.RTMyOrderListAdapter;
import cn.renletor.starlink.activity_rt.bean.RentalsBean;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.util.Constants;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RTMyOrderListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private RTMyOrderListAdapter mRTMyOrderListAdapter;
    private View mEmptyView;
    /**
     * One-based number of the page last requested. The handler sets or increments it before a
     * fetch, and the subscriber lowers it after a failure or an empty page.
     */
    private int mCurrentPage = 1;

    /**
     * Message 1 restarts paging at page 1 and message 2 moves one page ahead; both then call
     * getRentals on the thread that created the activity.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 刷新
                    mCurrentPage = 1;
                    getRentals();
                    break;
                case 2:// 加载更多
                    mCurrentPage++;
                    getRentals();
                    break;
            }
            return false;
        }
    });

    public static void start(Context context) {
        Intent starter = new Intent(context, RTMyOrderListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtmyorderlist;
    }

    @Override
    public void initData() {
        // The fetch starts before initView finds the views. Its results arrive through the main
        // thread's queue after initData returns, so the views are in place by then.
        getRentals();
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessageDelayed(msg, 500);
    }

    private void initView() {
        ((TextView) findViewById(R.id.common_tv_tool_bar_title)).setText(getResources().getString(R.string.rt_order_list_title));
        ((ImageView) findViewById(R.id.common_iv_tool_bar_back)).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.orderlist_rv);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        mRTMyOrderListAdapter = new RTMyOrderListAdapter(this);
        mRecyclerView.setAdapter(mRTMyOrderListAdapter);
        mEmptyView = findViewById(R.id.empty_tv);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the header after one second even if the reply is still pending;
                // onCompleted closes it once the request finishes.
                refreshLayout.finishRefresh(1000);
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessageDelayed(msg, 500);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1000);
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessageDelayed(msg, 500);
            }
        });
    }

    private void getRentals() {
        // The stored token type and access token joined by one space form the Authorization value.
        String authorization = SpUtils.getString(this, "tokenType") + " " + SpUtils.getString(this, "accessToken");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", authorization);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("source_from", "USER");
        parameters.put("page", mCurrentPage);
        // A page with fewer than ten rentals does not stop paging. The next load-more still asks
        // for the following page, and only its empty reply steps the counter back.
        parameters.put("page-limit", 10);
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .rentals(headers, parameters)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<RentalsBean>() {
                    @Override
                    public void onCompleted() {
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the failure under the activity's TAG before the page rollback and
                        // MySubscriber's own error handling.
                        Log.e(RTMyOrderListActivity.this.TAG, "onError: ", e);
                        // Gives back a failed load-more's page so a retry requests it again. If
                        // page 4 fails, the counter returns to 3 and the next load-more asks for
                        // 4; page 1 stays at 1.
                        if (mCurrentPage > 1) mCurrentPage--;
                        super.onError(e);
                    }

                    @Override
                    public void onNext(RentalsBean rentalsBean) {
                        // Empty page 1 clears the list and shows the empty view. An empty later
                        // page marks the end of the list. Either way the counter steps back so the
                        // next load-more repeats this page.
                        if (rentalsBean.getEntries().size() == 0) {
                            if (mCurrentPage == 1) {
                                mRTMyOrderListAdapter.clear();
                                mRTMyOrderListAdapter.notifyDataSetChanged();
                                mEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                            }
                            mCurrentPage--;
                        } else {
                            // A non-empty first page replaces whatever was shown, which is how a
                            // refresh or onRestart drops stale orders; later pages are appended
                            // below.
                            if (mCurrentPage == 1) {
                                mRTMyOrderListAdapter.clear();
                                mEmptyView.setVisibility(View.GONE);
                            }
                            mRTMyOrderListAdapter.loadMore(rentalsBean.getEntries());
                        }
                    }

                    @Override
                    public void onErrorEvent(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onRefresh() {
                        // Re-sends the rentals request for the current mCurrentPage whenever
                        // MySubscriber calls this hook.
                        getRentals();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The back arrow is the only view whose clicks this screen handles.
            case R.id.common_iv_tool_bar_back:
                finish();
                break;
        }
    }
}
