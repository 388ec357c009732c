/*
 * Shows the user's bound vehicles in a paged list and lets each one be unbound. Each onResume
 * resets paging and asks BoundVehiclesViewModel for the first page, while load more asks for the
 * page after the last shown VIN. The bindCarData observer then either replaces or appends to
 * bindCars, depending on isFresh, and refreshes the adapter and empty-state views through
 * setBoundVehiclesAdapter. Tapping an item opens a confirmation dialog whose confirm button sends
 * a deregister request for that car's VIN. The deregister observer opens OperationResultActivity
 * with the outcome, and coming back from it runs onResume, which reloads the list.
 */
package cn.renletor.starlink.vehicle.ui.profile.boundvehicles;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityBoundVehiclesBinding;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.vehicle.base.BaseActivity;
import cn.renletor.starlink.vehicle.bean.BindCar;
import cn.renletor.starlink.vehicle.ui.profile.boundvehicles.adapter.BoundVehiclesAdapter;
import cn.renletor.starlink.vehicle.ui.profile.boundvehicles.adapter.BoundVehiclesItemDecoration;
import cn.renletor.starlink.vehicle.ui.profile.guide.UsageGuideActivity;
import cn.renletor.starlink.vehicle.ui.profile.result.OperationResultActivity;
import cn.renletor.starlink.vehicle.utils.ImportantHintDialog;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 已绑定车辆
 */
public class BoundVehiclesActivity extends BaseActivity<ActivityBoundVehiclesBinding, BoundVehiclesViewModel> implements View.OnClickListener {


    private GBookUser gbookUser;
    /**
     * The list the adapter shows. Error paths swap in a new empty list, so code must not keep a
     * reference to an older list.
     */
    private List<BindCar> bindCars;
    private BoundVehiclesAdapter boundVehiclesAdapter;
    private ImportantHintDialog unbindVehicleDialog;
    /**
     * True while the next page response should replace the list rather than append to it; onResume
     * sets it and load more clears it.
     */
    private boolean isFresh = false;
    /**
     * Set from isEnd on a successful page and read by setBoundVehiclesAdapter to switch load more
     * off.
     */
    private boolean isLastPage = false;
    private BoundVehiclesAdapter.OnClickListener boundVehiclesListener = new BoundVehiclesAdapter.OnClickListener() {
        @Override
        public void onItemListener(int position) {
            // The item position is carried through the dialog so the confirm callback can look up
            // the same car.
            unbindVehicleDialog.showDialog(MessageHelp.getMsgContent("0G1102"), dialogListener, position);
        }
    };
    private ImportantHintDialog.DialogListener dialogListener = new ImportantHintDialog.DialogListener() {
        @Override
        public void confirmButton(int position) {
            if (AppMain.onOff.equals("1")) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/wodeyundanganjiebangqueding")).title("wodeyundanganjiebangqueding").dimension(2, "wodeyundanganjiebangqueding").with(getTracker());
            }
            showUserProfileLoading();
            // Unbinding uses the VIN at that position of the current bindCars.
            mViewModel.deregisterCar( bindCars.get(position).getVin());
        }
    };

    @Override
    protected void initView() {
        mDataBinding.titleBar.tvTitle.setText(getResources().getString(R.string.bound_vehicles_list));
        mDataBinding.titleBar.tvRight.setText(getResources().getString(R.string.usage_guide));
        bindCars = new ArrayList<>();
        mDataBinding.rvBoundVehicles.setLayoutManager(new LinearLayoutManager(this));
        mDataBinding.rvBoundVehicles.addItemDecoration(new BoundVehiclesItemDecoration(this));
        boundVehiclesAdapter = new BoundVehiclesAdapter(this, bindCars, boundVehiclesListener);
        mDataBinding.rvBoundVehicles.setAdapter(boundVehiclesAdapter);
        unbindVehicleDialog = new ImportantHintDialog(this);

        // Pull-to-refresh is off, and the list reloads in onResume instead. Load more starts
        // disabled; setBoundVehiclesAdapter enables it once cars are shown and more pages remain.
        mDataBinding.refreshLayout.setEnableRefresh(false);
        mDataBinding.refreshLayout.setEnableLoadMore(false);
        mDataBinding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isFresh = false;
                // With one car or none loaded, load more only stops the footer and sends no
                // request.
                if (bindCars == null || bindCars.size() <= 1) {
                    mDataBinding.refreshLayout.finishLoadMore();
                } else {
                    // Next page starts after the VIN of the last loaded car
                    mViewModel.getBindCarList( bindCars.get(bindCars.size() - 1).getVin());
                }
            }
        });
    }

    @Override
    protected void initData() {
        gbookUser = AppMain.getGBookUser();
        // Runs for every page response; a null bean comes from an error status or a failed call in
        // the view model.
        mViewModel.getBindCarListData().observe(this, bean -> {
            if (bean == null || bean.getResult() == null) {
                dismissLoading();
                mDataBinding.refreshLayout.finishLoadMore();
                // Failures clear the list, so the empty-state reminder is shown instead of stale
                // rows.
                bindCars = new ArrayList<>();
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
            } else {
                String code = bean.getResult().getCode();
                if (code.length() > 3) {
                    // Success is judged by the last three characters, e.g. "XY1000" ends in "000".
                    String resultCode = code.substring(code.length() - 3, code.length());
                    // A bind-car result of "2" requests the page again: from the start when at
                    // most one car is loaded, otherwise after the last VIN. Returning skips
                    // dismissLoading and setBoundVehiclesAdapter, so the loading view stays until
                    // a different answer arrives.
                    if ("2".equals(bean.getBingCarResult())) {
                        if (bindCars == null || bindCars.size() <= 1) {
                            mViewModel.getBindCarList( "");
                        } else {
                            mViewModel.getBindCarList( bindCars.get(bindCars.size() - 1).getVin());
                        }
                        return;
                    } else {
                        dismissLoading();
                    }
                    if ("000".equals(resultCode)) {
                        if (bean.getList() == null || bean.getList().getBindCars() == null) {
                            bindCars = new ArrayList<>();
                            mDataBinding.refreshLayout.setEnableLoadMore(false);
                        } else {
                            // A fresh load drops the old rows before adding the new ones; load
                            // more appends, e.g. 10 rows shown plus a page of 10 gives 20.
                            if (isFresh) {
                                mDataBinding.refreshLayout.finishRefresh();
                                bindCars = new ArrayList<>();
                            } else {
                                mDataBinding.refreshLayout.finishLoadMore();
                            }
                            bindCars.addAll(bean.getList().getBindCars());
                            // isEnd "1" marks the last page; setBoundVehiclesAdapter sets load
                            // more from it.
                            isLastPage = "1".equals(bean.getIsEnd());
                        }
                    } else {
                        // A code that does not end in "000" shows the message looked up by the
                        // full code and empties the list.
                        bindCars = new ArrayList<>();
                        messageDialog.showDialog(MessageHelp.getMsgContent(code), null);
                    }
                } else {
                    dismissLoading();
                    mDataBinding.refreshLayout.finishLoadMore();
                    bindCars = new ArrayList<>();
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                }
            }
            // Reached on every path except the repeat above, so the adapter and empty-state views
            // match bindCars after each handled response.
            setBoundVehiclesAdapter();
        });
        mViewModel.getDeregisterCarResult().observe(this, bean -> {
            // Loading is hidden first; a null bean ends here with no dialog.
            dismissLoading();
            if (bean != null && bean.getResult() != null) {
                String code = bean.getResult().getCode();
                if (code.length() > 3) {
                    Intent intent = new Intent(this, OperationResultActivity.class);
                    String resultCode = code.substring(code.length() - 3, code.length());
                    if ("000".equals(resultCode)) {
                        // On success the server's deregister result is passed to the result
                        // screen; other suffixes report "0".
                        intent.putExtra("operationResult", bean.getDeregisterResult());
                    } else {
                        intent.putExtra("operationResult", "0");
                    }
                    intent.putExtra("titleName", getResources().getString(R.string.bound_vehicles_list));
                    intent.putExtra("operationType", "deregister");
                    // Started without a result; returning here runs onResume, which reloads the
                    // first page.
                    startActivity(intent);
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                }
            }
        });
    }

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(BoundVehiclesViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
        mDataBinding.setOnClickListener(this);
        mDataBinding.titleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Unlike AuthenticationActivity, clicks here are not filtered through Utils.isFastClick().
        switch (v.getId()) {
            case R.id.rel_left:
            case R.id.tv_back_bound_vehicles:
                finish();
                break;
            case R.id.rel_right:
                Intent intent = new Intent(this, UsageGuideActivity.class);
                intent.putExtra("titleName", getResources().getString(R.string.title_usage_guide));
                intent.putExtra("FILE_NAME", "USERPROFILEUSEGUIDE");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bound_vehicles;
    }

    @Override
    protected void onResume() {
        // Each return to this screen reloads from the first page with isFresh set, so that page
        // replaces the list. Nothing is requested when AppMain.getGBookUser() is null.
        super.onResume();
        if (AppMain.getGBookUser() != null) {
            isFresh = true;
            showUserProfileLoading();
            mViewModel.getBindCarList( "");
        }
    }

    private void setBoundVehiclesAdapter() {
        boundVehiclesAdapter.setList(bindCars);
        // Load more is offered only when rows are shown and isEnd did not mark the last page; an
        // empty list shows the reminder and back button instead.
        if (bindCars.size() > 0) {
            mDataBinding.relBoundVehiclesReminder.setVisibility(View.GONE);
            mDataBinding.tvBackBoundVehicles.setVisibility(View.GONE);
            mDataBinding.refreshLayout.setEnableLoadMore(!isLastPage);
        } else {
            mDataBinding.relBoundVehiclesReminder.setVisibility(View.VISIBLE);
            mDataBinding.tvBackBoundVehicles.setVisibility(View.VISIBLE);
            mDataBinding.refreshLayout.setEnableLoadMore(false);
        }
    }
}
