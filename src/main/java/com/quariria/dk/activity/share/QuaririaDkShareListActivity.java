/*
 * Share-record screen with one tab per TabBean from ShareListViewModel. Each page is a
 * ShareListFragment for that tab's key status. A title-bar menu opens a popup of the user's
 * vehicles. The current VIN is held in static mVin, first from the "dk_vinNo" extra and then from
 * the popup. Picking a vehicle also posts the VIN to static vehicleLiveData so observers can
 * switch vehicle.
 */
package com.quariria.dk.activity.share;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.tabs.TabLayout;
import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.databinding.ActivityShareListLayoutBinding;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;

import java.util.ArrayList;
import java.util.List;

public class QuaririaDkShareListActivity extends DKPluginBaseActivity<ActivityShareListLayoutBinding, ShareListViewModel> {

    /**
     * Only its size is read, by getCount. The pages themselves come from getItem.
     */
    private List<Fragment> fragments;

    /**
     * Static, so the value is shared by every instance and outlives this screen. It is overwritten
     * by each new launch and by each popup pick.
     */
    public static String mVin;
    PopupWindow mMenuPop;
    public  static MutableLiveData<String> vehicleLiveData = new MutableLiveData<String>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_share_list_layout;
    }

    @Override
    public void initData() {
        viewModel.setTitle(getString(R.string.title_key_share_list));
        viewModel.setMenuText(getString(R.string.menu_switch_vehicle));
        mVin = getIntent().getStringExtra("dk_vinNo");
        viewModel.requestVehicles();
        initFragment();
    }

    private void initFragment(){
        fragments = new ArrayList<>();
        // One entry per tab, so the page count always matches the tab count.
        for (TabBean tabBean : viewModel.getTabs()) {
            fragments.add(ShareListFragment.getInstance(tabBean.getKeyStatus()));
        }
        dataBinding.fragmentViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        initTabLayout();
    }

    private void initTabLayout() {
        dataBinding.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.dk_plugin_tab_color));
        dataBinding.tabLayout.setTabTextColors(ContextCompat.getColor(this,R.color.color_1a1a1a),
                ContextCompat.getColor(this,R.color.dk_plugin_tab_color));
        for (TabBean tabBean : viewModel.getTabs()) {
            TabLayout.Tab tab = dataBinding.tabLayout.newTab().setText(tabBean.getTitle());
            // Each tab is tagged with its key status, the same value that picks the page's
            // fragment.
            tab.setTag(tabBean.getKeyStatus());
            dataBinding.tabLayout.addTab(tab);
        }
        dataBinding.tabLayout.setupWithViewPager(dataBinding.fragmentViewPager);
        dataBinding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        dataBinding.fragmentViewPager.setCurrentItem(0);
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page is resumed; the other loaded pages stay at
            // STARTED.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment for the tab's key status. FragmentStatePagerAdapter
            // saves and restores the state of pages that leave the screen.
            return ShareListFragment.getInstance(viewModel.getTabs().get(position).getKeyStatus());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return viewModel.getTabs().get(position).getTitle();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void initObservable() {

    }

    @Override
    public void menuClick(View view) {
        super.menuClick(view);
        showPop();
    }

    private void showPop() {
        // The popup and its rows are rebuilt on each tap that opens it, from the vehicles that
        // getVehicles returns at that tap.
        if (mMenuPop == null || !mMenuPop.isShowing()) {
            View popView = View.inflate(this, R.layout.pop_vehicles_menu, null);
            mMenuPop = new PopupWindow(popView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mMenuPop.setOutsideTouchable(true);
            LinearLayout vehicleLayout = popView.findViewById(R.id.vehicleLayout);
            List<VehicleBean> vehicles = viewModel.getVehicles();
            for (VehicleBean vehicle : vehicles) {
                View view = getVehicleView(vehicle);
                vehicleLayout.addView(view);
            }
        }
        // The popup is focusable and outside-touchable, so a touch outside dismisses it. A tap
        // while it is showing returns here without showing it again.
        if (mMenuPop.isShowing()){
            return;
        }
        // Dropped below the root view, offset downward by the title bar height minus 15 px.
        mMenuPop.showAsDropDown(dataBinding.rootView,0, getResources().getDimensionPixelSize(R.dimen.title_bar_height) - 15);
    }
    private View getVehicleView(VehicleBean vehicle) {
        TextView textView = new TextView(this);
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        String plateNo = vehicle.getPlateNo();
        // With no plate number the VIN is masked as its first 6 characters, five asterisks, then
        // its last 4. A 17-character VIN shows 6+5+4 = 15 characters. A VIN shorter than 6
        // characters makes substring throw.
        if (QuaririaPluginTextUtils.isEmpty(plateNo)){
            String vin = vehicle.getVinNo();
            plateNo = vin.substring(0,6)+"*****"+vin.substring(vin.length()-4);
        }
        textView.setText(plateNo);
        // Each row fills the popup width and is 30 dp tall.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QuaririaPluginDeviceUtils.dip2px(this,30));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(lp);
        // A tap updates the static VIN, posts it for observers and closes the popup.
        textView.setOnClickListener(v -> {
            mVin = vehicle.getVinNo();
            vehicleLiveData.postValue(mVin);
            mMenuPop.dismiss();
        });
        return textView;
    }

}
