/*
 * Shows the user's currently effective coupons in a paged list with pull-to-refresh and load-more.
 * mCurrentPage is the shared state. Refresh resets it to 1, load-more increments it, and the
 * response handlers roll it back after an error or an empty page. Every fetch goes through
 * getCouponsEffective, which reads mCurrentPage when it is called. The refresh and load-more
 * gestures reach it through mHandler after a 500 ms delay, and onRestart and onNewIntent reload
 * page 1 directly. The buttons open the ineffective-coupon and exchange screens, sending a
 * TrackHelper screen event first when AppMain.onOff is "1".
 */
package cn.renletor.starlink.activity_rt.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class RTMyCouponActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;

    private RTMyCouponAdapter mRTMyCouponAdapter;

    private LinearLayoutManager mLayoutManager;

    private LinearLayout mRTMyCouponMessage;

    private TextView mBtn_bottom, mBtn_to_coupons_ineffective;

    /**
     * 1-based number of the page most recently requested; the page-1 checks in onNext depend on it
     * matching the response being handled.
     */
    private int mCurrentPage = 1;

    private View mEmptyView;

    private SmartRefreshLayout mRefreshLayout;

    /**
     * what=1 resets to page 1 and reloads; what=2 advances one page and fetches it. Returning
     * false lets the Handler also run its own handleMessage, which does nothing by default.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    mCurrentPage = 1;
                    getCouponsEffective();
                    break;
                case 2:
                    mCurrentPage++;
                    getCouponsEffective();

                    break;
            }
            return false;
        }
    });

    public static void start(Context context) {
        Intent starter = new Intent(context, RTMyCouponActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initData() {

        // The fetch starts before initView, but its callbacks are delivered on the main thread, so
        // they run after initData returns and initView has assigned the views they use.
        getCouponsEffective();

        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the foreground restarts paging at page 1, so the list is rebuilt from the
        // first page.
        mCurrentPage = 1;
        getCouponsEffective();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCurrentPage = 1;
        getCouponsEffective();
    }

    private void initView() {
        TextView textView = findViewById(R.id.common_tv_tool_bar_title);
        textView.setText("优惠券");
        ImageView btn_back = findViewById(R.id.common_iv_tool_bar_back);
        btn_back.setOnClickListener(this);
        mBtn_bottom = findViewById(R.id.btn_bottom);
        mBtn_bottom.setText("优 惠 券 兑 换");
        mBtn_bottom.setOnClickListener(this);

        mBtn_to_coupons_ineffective = findViewById(R.id.btn_to_coupons_ineffective);
        mBtn_to_coupons_ineffective.setOnClickListener(this);
        mRTMyCouponMessage = findViewById(R.id.rtmycoupon_message);//暂无优惠券
        mRecyclerView = findViewById(R.id.mycoupon_rv);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRTMyCouponAdapter = new RTMyCouponAdapter(this);
        mRecyclerView.setAdapter(mRTMyCouponAdapter);
        mRTMyCouponAdapter.setMoreItem(true);
        mEmptyView = findViewById(R.id.empty_tv);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner is told to close after 1000 ms no matter what, and the fetch message
                // is sent after 500 ms; onCompleted may close it sooner.
                refreshlayout.finishRefresh(1000);
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessageDelayed(message, 500);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Same timing as refresh. The page increment happens in the handler, not here.
                refreshlayout.finishLoadMore(1000);
                Message message = new Message();
                message.what = 2;
                mHandler.sendMessageDelayed(message, 500);
            }
        });
    }


    private void getCouponsEffective() {
        String tokenType = SpUtils.getString(this, "tokenType");
        String accessToken = SpUtils.getString(this, "accessToken");
        String strToken = tokenType + " " + accessToken;
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", strToken);
        Map<String, Object> map = new HashMap<>();
        map.put("page", mCurrentPage);
        map.put("page-limit", 10);
        // Page size is 10, and only coupons with use_status EFFECTIVE are requested.
        map.put("use_status", "EFFECTIVE");

        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .coupons(header, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<CouponsBean>() {
                    @Override
                    public void onCompleted() {
                        // Ends both indicators whichever gesture started the request, but only on
                        // normal completion.
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the load-more increment so the next load-more asks for the same
                        // page again. For example, a failure on page 3 sets it back to 2, and the
                        // next load-more requests 3. Page 1 is never lowered.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onErrorEvent(String errCode, String errMsg) {

                    }

                    @Override
                    public void onNext(CouponsBean couponsBean) {

                        mBtn_to_coupons_ineffective.setText("查看失效优惠券");
                        // On page 1 an empty result clears the list and shows the empty views. On
                        // later pages the loaded items stay. The decrement then steps back, and
                        // from page 1 it reaches 0, so the next load-more asks for page 1 again,
                        // which clears the list before appending.
                        if (couponsBean.getEntries().size() == 0) {//没有更多数据了。
                            if (mCurrentPage == 1) {
                                mRTMyCouponAdapter.clear();
                                mRTMyCouponAdapter.notifyDataSetChanged();
                                mEmptyView.setVisibility(View.VISIBLE);
                                mRTMyCouponMessage.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                                mRTMyCouponMessage.setVisibility(View.GONE);
                            }
                            mCurrentPage--;
                            return;
                        }

                        // Only a page-1 response replaces the list; later pages are appended after
                        // the items already shown.
                        if (mCurrentPage == 1) {
                            mRTMyCouponAdapter.clear();
                            mEmptyView.setVisibility(View.GONE);
                            mRTMyCouponMessage.setVisibility(View.GONE);
                        }
                        mRTMyCouponAdapter.loadMore(couponsBean.getEntries());

                    }

                    @Override
                    public void onRefresh() {
                        getCouponsEffective();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_to_coupons_ineffective:
                // The tracking event is sent only when onOff is exactly "1"; navigation happens
                // either way.
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/youhuiquan/shixiaodeyouhuiquan")).title("shixiaodeyouhuiquan").dimension(2, "shixiaodeyouhuiquan").with(getTracker());
                }
                RTMyCouponIneffectiveActivity.start(this);
                break;
            case R.id.btn_bottom:
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/youhuiquan/youhuiquanduihuan")).title("youhuiquanduihuan").dimension(2, "youhuiquanduihuan").with(getTracker());
                }
                RTCouponExchangeActivity.start(this);
                break;
            // The toolbar back icon shares this listener and just closes the screen.
            case R.id.common_iv_tool_bar_back:
                finish();
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtmycoupon;
    }


}
