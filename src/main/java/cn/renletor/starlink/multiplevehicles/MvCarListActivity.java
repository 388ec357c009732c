/*
 * Shows the signed-in user's vehicles and routes the actions taken on each one. On resume, when a
 * user exists and isRefresh is set, it shows a loading dialog and observes the view model's car
 * list. initList then fills the recycler, shows the no-car layout, or shows an error dialog.
 * Adapter callbacks run view-model requests behind confirmation dialogs. Setting a default car
 * saves the updated user and reloads the list through initList. isRefresh is cleared after each
 * load and set again by item taps, the delete confirmation and the add-car button, so coming back
 * from those screens reloads the list.
 */
package cn.renletor.starlink.multiplevehicles;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.databinding.ActivityMvCarlistBinding;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.adapter.MvCarListAdapter;
import cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean;
import cn.renletor.starlink.multiplevehicles.bean.MvCarListBean;
import cn.renletor.starlink.multiplevehicles.model.MvCarListModel;
import cn.renletor.starlink.multiplevehicles.push.PushUploadInfoService;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utils;

import java.io.Serializable;

import org.piwik.sdk.extra.TrackHelper;

public class MvCarListActivity extends MvBaseActivity<MvCarListModel, ActivityMvCarlistBinding> implements MvCarListAdapter.ItemViewsClickListener, View.OnClickListener {

    /**
     * Each request shows this loading dialog first, and each result path dismisses it.
     */
    private MvDialogHelp dialogHelp = new MvDialogHelp();
    private MvCarListAdapter adapter;
    /**
     * Starts true so the first onResume loads the list.
     */
    private boolean isRefresh = true;

    @Override
    protected void afterCreate() {
        // Hands this activity to the binding as its click listener, so the view ids handled in
        // onClick reach it.
        viewDataBind.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mv_carlist;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag right after subscribing means a resume that no navigating action
        // preceded does not fetch again.
        if (AppMain.getGBookUser() != null && isRefresh) {
            dialogHelp.showLoadDialog(this);
            viewModel.getCarList().observe(this, this::initList);
            isRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is true only when an action that leaves the screen has set it, so slide menus
        // are closed just before those exits.
        if (adapter != null && isRefresh) {
            adapter.closeSlideMenu();
        }
    }


    /**
     * Only "0H1000" counts as success. For example, a null bean or an empty code shows "E99999",
     * while a code like "0H1999" is shown as given. Both error dialogs finish the screen.
     */
    private void initList(MvCarListBean mvCarListBean) {
        dialogHelp.dismissLoadDialog();
        if (mvCarListBean != null && "0H1000".equals(mvCarListBean.getCode())) {
            if (mvCarListBean.getDetailBeans() != null && mvCarListBean.getDetailBeans().size() > 0) {
                viewDataBind.recyclerMvCarlist.setVisibility(View.VISIBLE);
                viewDataBind.relativeMvNocar.setVisibility(View.GONE);
                // The adapter is built once and then reused: later loads swap its beans and notify
                // it.
                if (adapter == null) {
                    adapter = new MvCarListAdapter(this, mvCarListBean.getDetailBeans());
                    adapter.setItemClickListener((view, position) -> {
                        isRefresh = true;
                        skipNextPage(mvCarListBean.getDetailBeans().get(position).getCarVin().get(),
                                mvCarListBean.getDetailBeans().get(position).getOwnersId().get(),
                                mvCarListBean.getDetailBeans().get(position).getGuid().get());
                    });
                    adapter.setItemViewsClickListener(this);
                    viewDataBind.recyclerMvCarlist.setLayoutManager(new LinearLayoutManager(this));
                    viewDataBind.recyclerMvCarlist.setAdapter(adapter);
                } else {
                    adapter.setBeans(mvCarListBean.getDetailBeans());
                    // The click listener is registered again because each lambda captures the bean
                    // of its own load. Keeping the old one would index into the previous list.
                    adapter.setItemClickListener((view, position) -> {
                        isRefresh = true;
                        skipNextPage(mvCarListBean.getDetailBeans().get(position).getCarVin().get(),
                                mvCarListBean.getDetailBeans().get(position).getOwnersId().get(),
                                mvCarListBean.getDetailBeans().get(position).getGuid().get());
                    });
                    adapter.notifyDataSetChanged();
                }
                // The app-wide flag is cleared before the service starts, so later reloads don't
                // upload again. The cast throws ClassCastException if the detail list is not
                // Serializable.
                if (AppMain.getInstance().isUpdatePushInfo()) {
                    AppMain.getInstance().setUpdatePushInfo(false);
                    Intent pushInfoIntent = new Intent(this,
                            PushUploadInfoService.class);
                    pushInfoIntent.putExtra("updatePushInfo", (Serializable) mvCarListBean.getDetailBeans());
                    startService(pushInfoIntent);
                }
            } else {
                viewDataBind.recyclerMvCarlist.setVisibility(View.GONE);
                viewDataBind.relativeMvNocar.setVisibility(View.VISIBLE);
            }
        } else if (mvCarListBean != null && mvCarListBean.getCode() != null && !mvCarListBean.getCode().equals("")) {
            DialogHint.showDialogMVError(this, this::finish, mvCarListBean.getCode());
        } else {
            DialogHint.showDialogMVError(this, this::finish, "E99999");
        }
    }


    private void skipNextPage(String vin, String ownerId, String guId) {
        // Opening the detail screen is gated by Utils.isFastClick(), the same guard every handler
        // here uses.
        if (Utils.isFastClick()) {
            Intent intent = new Intent(this, MvCarDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("vin", vin);
            bundle.putString("ownersId", ownerId);
            bundle.putString("guid", guId);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    public void deleteCar(MvCarDetailBean bean) {
        if (Utils.isFastClick()) {
            if ((AppMain.onOff.equals("1")) && (getTracker() != null)) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/" + "shanchucheliang")).title("shanchucheliang").dimension(2, "shanchucheliang").with(getTracker());
            }
            dialogHelp.showLoadDialog(this);
            viewModel.getDeleteCar(bean).observe(this, mvDeleteCarBean -> {
                dialogHelp.dismissLoadDialog();
                if (mvDeleteCarBean != null) {
                    if ("0H1000".equals(mvDeleteCarBean.getCode())) {
                        DialogHint.showDialogMVTitleBtns(this, () -> {
                            // The dialog's confirm button has its own guard, separate from the
                            // outer isFastClick check.
                            if (Utils.isFastClickTwo()) {
                                isRefresh = true;
                                Intent intent = new Intent(MvCarListActivity.this, CheckIdentityActivity.class);
                                intent.putExtra("guid", bean.getGuid().get());
                                intent.putExtra("ownersId", MvUtils.nullSafe(mvDeleteCarBean.getOwnersId()));
                                intent.putExtra("vin", MvUtils.nullSafe(mvDeleteCarBean.getVin()));
                                intent.putExtra("identification", MvUtils.nullSafe(mvDeleteCarBean.getIdentification()));
                                intent.putExtra("isDefaultCar", MvUtils.nullSafe(bean.getCarPreferred().get()));
                                startActivity(intent);
                            }
                        }, "H1_VEHICLE_MESSAGE_DELETE_CONFIRM");
                    } else if ("0H1810".equals(mvDeleteCarBean.getCode())) {
                        DialogHint.showDialogMV(this, () -> {
                            if (adapter != null) adapter.closeSlideMenu();
                        }, MvUtils.nullSafe(mvDeleteCarBean.getOrderValidateResults()));
                    } else {
                        DialogHint.showDialogMVError(this, null, MvUtils.nullSafe(mvDeleteCarBean.getCode()));
                    }
                } else {
                    DialogHint.showDialogMVError(this, null, "E99999");
                }
            });
        }
    }

    @Override
    public void setDefaultCar(MvCarDetailBean bean, int position) {
        if (Utils.isFastClick()) {
            if ((AppMain.onOff.equals("1")) && (getTracker() != null)) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/" + "shezhishouxuanche")).title("shezhishouxuanche").dimension(2, "shezhishouxuanche").with(getTracker());
            }
            // Only asks for confirmation here; the request itself runs in toSetDefultCar.
            DialogHint.showDialogMVTitleBtns(this, () -> toSetDefultCar(bean), "H1_VEHICLE_MESSAGE_SETAVAILABLEFIRSTCAR_CONFIRM");
        }
    }

    /**
     * On success the loading dialog stays open until the reloaded list reaches initList, which
     * dismisses it. The failure branches dismiss it themselves, and their empty callbacks leave
     * the screen open.
     */
    private void toSetDefultCar(MvCarDetailBean bean) {
        dialogHelp.showLoadDialog(this);
        viewModel.setDefaultCar(bean.getGuid().get(), bean.getCarVin().get(), bean.getOwnersId().get())
                .observe(this, code -> {
                    if ("0H1000".equals(code)) {// 设置成功
                        // The view model's updated user is stored in memory and persisted before
                        // the list is reloaded.
                        AppMain.setGBookUser(viewModel.getgBookUser());
                        AuthConnector.getInstance().saveGBookUser(MvCarListActivity.this, viewModel.getgBookUser());
                        AppMain.getInstance().isShowRealNameAuthDialog = true;
                        viewModel.getCarList().observe(this, this::initList);
                    } else if (code != null && !code.equals("")) {
                        dialogHelp.dismissLoadDialog();
                        DialogHint.showDialogMVError(this, () -> {
                        }, code);
                    } else {
                        dialogHelp.dismissLoadDialog();
                        DialogHint.showDialogMVError(this, () -> {
                        }, "E99999");
                    }
                });
    }


    @Override
    public void onClick(View view) {
        if (Utils.isFastClick()) {
            int i = view.getId();
            // The add button and the add text share this path. isRefresh is set before the
            // request, so even a failed attempt makes the next resume reload.
            if (i == R.id.btn_mv_carlist_add || i == R.id.text_mv_carlist_add) {
                isRefresh = true;
                if ((AppMain.onOff.equals("1")) && (getTracker() != null)) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/" + "tianjiacheliang")).title("tianjiacheliang").dimension(2, "tianjiacheliang").with(getTracker());
                }
                dialogHelp.showLoadDialog(this);
                viewModel.getAddCar().observe(this, code -> {// 跳转到添加车辆页面
                    dialogHelp.dismissLoadDialog();
                    if ("0H1000".equals(code)) {
                        Bundle next = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("action_binding_car"));
                        next.putString("fromActivityName", "MvCarListActivity");
                        ActivityFactory.getInstance().gotoNextForm(this, next);
                    } else if (code != null && !"".equals(code)) {
                        DialogHint.showDialogMVError(this, null, code);
                    } else {
                        DialogHint.showDialogMVError(this, this::finish, "E99999");
                    }
                });
            } else if (i == R.id.img_mv_carlist_back) {//左箭头按钮返回
                Bundle next = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("my_info"));
                ActivityFactory.getInstance().gotoNextForm(this, next);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also finish
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle next = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("my_info"));
            ActivityFactory.getInstance().gotoNextForm(this, next);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
