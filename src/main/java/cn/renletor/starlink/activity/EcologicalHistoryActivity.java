/*
 * Shows energy history as two pages in a swipeable pager: the resume fragment at index 0 and the
 * ranking fragment at index 1, with two text tabs above them. Tab taps move the pager in onClick.
 * The page-change listener set up in initView copies the current page back onto the tabs' selected
 * state, so tabs and pager stay in step whichever one the user touches. Screen views are reported
 * to the Piwik tracker only while AppMain.onOff equals "1".
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.ChargingStationPagerAdapter;
import cn.renletor.starlink.fragment.EnergyConsumptionResumeFragment;
import cn.renletor.starlink.fragment.EnergyRankingFragment;
import cn.renletor.starlink.view.NoAnimationViewPager;

import java.util.ArrayList;

import org.piwik.sdk.extra.TrackHelper;

public class EcologicalHistoryActivity extends BaseFragmentActivity {
    private ImageView iv_back;
    private TextView tv_resume, tv_ranking;
    private NoAnimationViewPager view_pager;

    private ArrayList<Fragment> fragments;
    private EnergyConsumptionResumeFragment energyConsumptionResumeFragment;
    private EnergyRankingFragment energyRankingFragment;
    private ChargingStationPagerAdapter energyPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Skip setup when the activity is being restored from saved state.
            return;
        }
        // Views, adapter and tabs are all built here, so a restored instance that returns above
        // never reaches this.
        initView();

        if (AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/nenghaolvli")).title("nenghaolvli").dimension(1, "nenghaolvli").with(getTracker());
        }

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_resume = (TextView) findViewById(R.id.tv_resume);
        tv_resume.setOnClickListener(this);
        tv_ranking = (TextView) findViewById(R.id.tv_ranking);
        tv_ranking.setOnClickListener(this);

        view_pager = (NoAnimationViewPager) findViewById(R.id.view_pager);
        // List order fixes the page indexes: the positions 0 and 1 used by the listener and by
        // onClick depend on the resume fragment being added first.
        fragments = new ArrayList<>();
        energyConsumptionResumeFragment = new EnergyConsumptionResumeFragment();
        energyRankingFragment = new EnergyRankingFragment();
        fragments.add(energyConsumptionResumeFragment);
        fragments.add(energyRankingFragment);
        energyPagerAdapter = new ChargingStationPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(energyPagerAdapter);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 or 1 leave both tabs untouched; with two fragments none
                // occur.
                switch (position) {
                    case 0:
                        tv_resume.setSelected(true);
                        tv_ranking.setSelected(false);
                        break;
                    case 1:
                        tv_resume.setSelected(false);
                        tv_ranking.setSelected(true);
                        break;
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set by hand because selecting the page already shown does not raise onPageSelected, so
        // the listener would not mark the first tab.
        tv_resume.setSelected(true);
        tv_ranking.setSelected(false);
        view_pager.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class onClick runs first for every view; this switch only handles the back
        // image and the two tabs.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_resume:
                view_pager.setCurrentItem(0);
                if (AppMain.onOff.equals("1")) {
                    // Tab taps report with dimension 2, while the screen entry in onCreate uses
                    // dimension 1.
                    TrackHelper.track().screen(AppMain.getPiwikPath("/nenghaolvli-lvli")).title("nenghaolvli-lvli").dimension(2, "nenghaolvli-lvli").with(getTracker());
                }
                break;
            case R.id.tv_ranking:
                view_pager.setCurrentItem(1);
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/nenghaolvli-paihang")).title("nenghaolvli-paihang").dimension(2, "nenghaolvli-paihang").with(getTracker());
                }
                break;

        }
    }
}
