/*
 * Lets the user choose a rental car model from three body-type tabs for one pickup station and
 * time window. start() puts city, station, times and phone into the intent. initData() builds one
 * RTCarListFragment per tab, gives each the same trip details, and binds them to a pager through
 * CarListPagerAdapter. After the pager's first layout, a single request fetches the car list, and
 * onNext hands each returned group to the tab whose type it matches. tabTitles, tabTypes and
 * mFragmentList are parallel by index, so their order must stay aligned.
 */
package cn.renletor.starlink.activity_rt.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.bean.CarListBean;
import cn.renletor.starlink.activity_rt.fragment.RTCarListFragment;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.view.NoSlidingViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择车型页面
 */

public class RTCarListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index i in this array, in tabTypes and in mFragmentList refers to the same tab; tabTypes
     * holds the type strings that the server's groups are compared against.
     */
    private String[] tabTitles = {"轿车", "SUV", "商务车"};
    private String[] tabTypes = {"SALOON", "SUV", "MPV"};
    private List<Fragment> mFragmentList = new ArrayList<>();
    private String tel;
    public boolean isSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtcarlist;
    }

    /**
     * @param city         城市
     * @param startPlaceId 取车地点 ID
     * @param startTime    取车时间
     * @param endTime      还车时间
     * @param tel          联系电话
     */
    public static void start(Context context, String city, String startPlaceId, long startTime, long endTime, String tel) {
        Intent i = new Intent(context, RTCarListActivity.class);
        i.putExtra("pickup_time", startTime);
        i.putExtra("return_time", endTime);
        i.putExtra("station_id", startPlaceId);
        i.putExtra("city", city);
        i.putExtra("tel", tel);
        context.startActivity(i);
    }


    @Override
    public void initData() {
        // Missing times default to 0 and missing strings to null, and they are passed unchecked
        // into the fragments and the request.
        long pickup_time = getIntent().getLongExtra("pickup_time", 0);
        long return_time = getIntent().getLongExtra("return_time", 0);
        String pickup_station = getIntent().getStringExtra("station_id");
        String city_id = getIntent().getStringExtra("city");
        tel = getIntent().getStringExtra("tel");
        ((TextView) findViewById(R.id.common_tv_tool_bar_title)).setText(getString(R.string.rt_select_car_title));
        ((ImageView) findViewById(R.id.common_iv_tool_bar_back)).setOnClickListener(this);
        TabLayout tabLayout = findViewById(R.id.car_list_tab);
        NoSlidingViewPager viewPager = findViewById(R.id.car_list_pager);
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
            // When the activity is recreated, the FragmentManager still holds the pager's old
            // fragments under FragmentPagerAdapter's "android:switcher:<pagerId>:<position>" tags.
            // Reusing them keeps mFragmentList pointing at the fragments actually shown, so that
            // setData in onNext reaches the visible pages.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + viewPager.getId() + ":" + i);
            RTCarListFragment mFragment = restored instanceof RTCarListFragment
                    ? (RTCarListFragment) restored : new RTCarListFragment();
            // setInfo runs on fresh and restored fragments alike, so each one gets this intent's
            // trip details.
            mFragment.setInfo(pickup_time, return_time, city_id, pickup_station, tel);
            mFragmentList.add(mFragment);
        }
        CarListPagerAdapter adapter = new CarListPagerAdapter(getSupportFragmentManager(),
                mFragmentList, tabTitles);
        viewPager.setAdapter(adapter);
        // With Integer.MAX_VALUE, no page's view is torn down when it leaves the screen, so data
        // set on a tab that is not showing still has a view to fill.
        viewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles and replaces the
        // tabs added in the loop, so the labels shown come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabIndicatorFullWidth(false);
        // The pager makes its pages, and their views, on its first layout; the cars fill those
        // pages, so they are asked for once it has laid out.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                selectCarList(pickup_station, pickup_time, return_time);
            }
        });
    }

    /**
     * 查询车型
     */
    private void selectCarList(final String pickup_station, final long pickup_time,
                               final long return_time) {
        // The header joins the stored token type and token with one space; for example, tokenType
        // "Bearer" and accessToken "abc" give "Bearer abc".
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", SpUtils.getString(this, "tokenType") + " " + SpUtils.getString(this, "accessToken"));
        Map<String, Object> fields = new HashMap<>();
        fields.put("pickup_time", pickup_time);
        fields.put("return_time", return_time);
        fields.put("pickup_station", pickup_station);
        // The car goes back to the station it was picked up from, so both station fields take
        // pickup_station.
        fields.put("return_station", pickup_station);
        fields.put("operation_mode_type", "RENT");
        // The call runs on a new thread and its callbacks arrive on the main thread, which onNext
        // needs because it updates fragments.
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class)
                .selectCarList(headers, fields)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<List<CarListBean>>() {
                    @Override
                    public void onErrorEvent(String code, String msg) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error is handed to checkUserAuth1; onErrorEvent and onCompleted do
                        // nothing.
                        checkUserAuth1(e);
                    }

                    @Override
                    public void onRefresh() {
                        // This sends the identical request again with the captured station and
                        // times.
                        selectCarList(pickup_station, pickup_time, return_time);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<CarListBean> t) {
                        // For each tab, every returned group whose type equals that tab's type
                        // string is passed to its fragment. For example, a reply with only SUV and
                        // MPV groups fills tabs 1 and 2 and leaves 轿车 unset. If two groups share a
                        // type, the later group's list is the one that stays.
                        for (int i = 0; i < mFragmentList.size(); i++) {
                            for (int j = 0; j < t.size(); j++) {
                                if (tabTypes[i].equals(t.get(j).getType())) {
                                    ((RTCarListFragment) mFragmentList.get(i)).setData(t.get(j).getList());
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back arrow is registered with this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.common_iv_tool_bar_back:
                finish();
                break;
            default:
        }
    }

    /**
     * Serves fragments by position from the list the activity passes in. Because it holds that
     * list itself rather than a copy, the list's order is both the page order and the tab order.
     */
    public class CarListPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mList;
        private String[] mTabTitles;

        public CarListPagerAdapter(FragmentManager fm, List<Fragment> list, String[] tabTitles) {
            super(fm);
            this.mList = list;
            this.mTabTitles = tabTitles;
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up in tabTitles by the same position, so tabTitles must be at
            // least as long as the fragment list.
            return mTabTitles[position];
        }
    }
}
