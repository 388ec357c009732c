/*
 * Shows the signed-in user's ineffective coupons as a paged list with pull-to-refresh and
 * load-more, and opens the coupon exchange screen from the bottom button. The refresh and
 * load-more gestures post delayed messages to mHandler. The handler sets mCurrentPage and calls
 * getCouponsIneffective, which requests that page with the stored credentials. The subscriber runs
 * on the main thread and updates the adapter, the empty view and the page counter. mCurrentPage is
 * the state these steps share.
 */
package cn.renletor.starlink.activity_rt.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.adapter.RTMyCouponAdapter;
import cn.renletor.starlink.activity_rt.bean.CouponsBean;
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

import org.piwik.sdk.extra.TrackHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RTMyCouponIneffectiveActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private RTMyCouponAdapter mRTMyCouponAdapter;
    private View mEmptyView;
    /**
     * One-based number of the page last requested. The handler sets it or bumps it before each
     * request, and the subscriber steps it back when a page fails or comes back empty.
     */
    private int mCurrentPage = 1;
    private TextView mBtn_bottom;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 刷新
                    mCurrentPage = 1;
                    getCouponsIneffective();
                    break;
                case 2:// 加载更多
                    mCurrentPage++;
                    getCouponsIneffective();
                    break;
            }
            return false;
        }
    });

    public static void start(Context context) {
        Intent starter = new Intent(context, RTMyCouponIneffectiveActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtmycouponineffectivite;
    }

    @Override
    public void initData() {
        // The request goes out before initView finds the views. This works because observeOn
        // delivers results through the main thread's queue, so they run only after initData
        // returns.
        getCouponsIneffective();
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.common_tv_tool_bar_title)).setText("失效的优惠券");
        ((ImageView) findViewById(R.id.common_iv_tool_bar_back)).setOnClickListener(this);
        mBtn_bottom = findViewById(R.id.btn_bottom);
        mBtn_bottom.setText("优 惠 券 兑 换");
        mBtn_bottom.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.mycoupon_rv);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRTMyCouponAdapter = new RTMyCouponAdapter(this);
        mRecyclerView.setAdapter(mRTMyCouponAdapter);
        mRTMyCouponAdapter.setMoreItem(false);
        mEmptyView = findViewById(R.id.empty_tv);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Schedules the header to close after one second whether or not a reply has come;
                // onCompleted also closes it when the request finishes.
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

    private void getCouponsIneffective() {
        // The header value is the stored token type and access token joined by one space.
        String authorization = SpUtils.getString(this, "tokenType") + " " + SpUtils.getString(this, "accessToken");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", authorization);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("page", mCurrentPage);
        // Ten entries per page. A short page does not end paging: if page 2 returns 4 coupons,
        // load-more still asks for page 3, and only that empty reply steps the counter back to 2.
        parameters.put("page-limit", 10);
        parameters.put("use_status", "INEFFECTIVE");
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .coupons(headers, parameters)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<CouponsBean>() {
                    @Override
                    public void onCompleted() {
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more gives back its page number, so the next attempt asks
                        // for the same page. If page 3 fails, mCurrentPage drops to 2 and the next
                        // load-more requests 3 again; page 1 is never lowered here.
                        if (mCurrentPage > 1) mCurrentPage--;
                        super.onError(e);
                    }

                    @Override
                    public void onNext(CouponsBean couponsBean) {
                        // An empty first page clears the list and shows the empty view, while an
                        // empty later page keeps the items already shown. The counter steps back
                        // in both cases, so after an empty page 1 it sits at 0 and the next
                        // load-more asks for page 1 again.
                        if (couponsBean.getEntries().size() == 0) {
                            if (mCurrentPage == 1) {
                                mRTMyCouponAdapter.clear();
                                mRTMyCouponAdapter.notifyDataSetChanged();
                                mEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                            }
                            mCurrentPage--;
                        } else {
                            // A non-empty first page replaces the list instead of adding to it, so
                            // a pull-to-refresh drops coupons that are no longer returned; later
                            // pages are appended.
                            if (mCurrentPage == 1) {
                                mRTMyCouponAdapter.clear();
                                mEmptyView.setVisibility(View.GONE);
                            }
                            mRTMyCouponAdapter.loadMore(couponsBean.getEntries());
                        }
                    }

                    @Override
                    public void onErrorEvent(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onRefresh() {
                        // Re-sends the request for the current mCurrentPage whenever MySubscriber
                        // calls this hook.
                        getCouponsIneffective();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_iv_tool_bar_back:
                finish();
                break;
            case R.id.btn_bottom:
                // The screen view is reported to Piwik only when AppMain.onOff is "1"; the
                // exchange screen opens either way.
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/youhuiquan/youhuiquanduihuan")).title("youhuiquanduihuan").dimension(2, "youhuiquanduihuan").with(getTracker());
                }
                RTCouponExchangeActivity.start(this);
                break;
        }
    }
}
