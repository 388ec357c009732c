/*
 * Lists the merged notice categories and opens the right message screen for each one. Every resume
 * with a signed-in user reloads the list through the view model, and initList builds a new adapter
 * each time. "0H3000" is the success code here. Tapping a category goes to
 * InformationNoticationNewActivity when mergeCount is above zero, and to the
 * "my_information_notification_top" form otherwise. The back arrow and the hardware back key share
 * one rule: if AppMain's isFromNotice flag is set, clear it and open the control-car form;
 * otherwise finish.
 */
package cn.renletor.starlink.multiplevehicles;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.databinding.ActivityMvMsgtypeBinding;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.adapter.MvNoticeTypeAdapter;
import cn.renletor.starlink.multiplevehicles.bean.NoticeTopBean;
import cn.renletor.starlink.multiplevehicles.bean.NoticeTypeBean;
import cn.renletor.starlink.multiplevehicles.model.MvNoticeModel;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utils;

import java.util.Objects;

import org.piwik.sdk.extra.TrackHelper;

public class MvNoticeTopActivity extends MvBaseActivity<MvNoticeModel, ActivityMvMsgtypeBinding> {

    MvDialogHelp dialogHelp = new MvDialogHelp();
    /**
     * RecyclerView keeps adding item decorations, so without this guard each resume would stack
     * another divider.
     */
    private boolean isSetDivider = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mv_msgtype;
    }

    @Override
    protected void afterCreate() {
        viewDataBind.imgMvMsgtypeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before navigating, so a later back press from this screen
                // simply finishes. This branch does not finish the activity.
                if (AppMain.getInstance().isFromNotice) {
                    AppMain.getInstance().isFromNotice = false;
                    Bundle bd = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("action_soc_control_car"));
                    ActivityFactory.getInstance().gotoNextForm(MvNoticeTopActivity.this, bd);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // There is no refresh flag here, unlike the car list, so the list is fetched again on
        // every resume.
        if (AppMain.getGBookUser() != null) {
            dialogHelp.showLoadDialog(this);
            viewModel.getMergeNoticeTypeList().observe(MvNoticeTopActivity.this, this::initList);
        }
    }

    private void initList(NoticeTopBean noticeTopBean) {
        dialogHelp.dismissLoadDialog();
        if (noticeTopBean != null && noticeTopBean.getCode() != null && "0H3000".equals(noticeTopBean.getCode())) {
            // An empty or null category list leaves the recycler unchanged and shows no dialog.
            if (noticeTopBean.getTypeBeans() != null && noticeTopBean.getTypeBeans().size() > 0) {
                MvNoticeTypeAdapter adapter = new MvNoticeTypeAdapter(MvNoticeTopActivity.this, noticeTopBean.getTypeBeans());
                // The listener reads from the bean of this load, which matches the adapter created
                // with it.
                adapter.setItemClickListener((view, position) -> {
                    NoticeTypeBean bean = noticeTopBean.getTypeBeans().get(position);
                    // Strings pass through nullSafe; mergeCount goes through as an int and decides
                    // the target screen.
                    skipNextPage(MvUtils.nullSafe(bean.getTypeCode()), MvUtils.nullSafe(bean.getTypeTitle()),
                            MvUtils.nullSafe(bean.getNoticeId()), bean.getMergeCount() , MvUtils.nullSafe(bean.getAliTypeCode()), MvUtils.nullSafe(bean.getBdaTypeCode()));
                });
                viewDataBind.recyclerMvMsgtype.setLayoutManager(new LinearLayoutManager(this));
                if (!isSetDivider) {
                    DividerItemDecoration dividerItemDecoration =
                            new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
                    // requireNonNull throws NullPointerException if the divider drawable cannot be
                    // loaded.
                    dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.grey_recycler_divider)));
                    viewDataBind.recyclerMvMsgtype.addItemDecoration(dividerItemDecoration);
                    isSetDivider = true;
                }
                viewDataBind.recyclerMvMsgtype.setAdapter(adapter);
            }

        } else if (noticeTopBean != null && noticeTopBean.getCode() != null && !"".equals(noticeTopBean.getCode())) {
            DialogHint.showDialogMVError(this, this::finish, noticeTopBean.getCode());
        } else {
            DialogHint.showDialogMVError(this, this::finish, "E99999");
        }
    }


    private void skipNextPage(String typeId, String typeTitle, String noticeId, int mergeCount, String aliTypeCode, String bdaTypeCode) {
        if (Utils.isFastClick()) {
            // A tracking event is sent only for the notice id "MC08", and only when AppMain.onOff
            // is "1" and a tracker exists.
            if ((AppMain.onOff.equals("1")) && (getTracker() != null) && "MC08".equals(noticeId)) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/xiaoxiyilanotashengji")).title("xiaoxiyilanotashengji").dimension(1, "xiaoxiyilanotashengji").with(getTracker());
            }
            // For example, mergeCount 2 sends aliTypeCode and bdaTypeCode as typeIdA and typeIdB.
            // mergeCount 0 sends the single typeCode as typeId through the form factory instead.
            if (mergeCount > 0) {
                Intent intent = new Intent(this, InformationNoticationNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("typeIdA", aliTypeCode);
                bundle.putString("typeIdB", bdaTypeCode);
                bundle.putString("typeTitle", typeTitle);
                bundle.putString("noticeId", noticeId);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Bundle bds = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("my_information_notification_top"));
                bds.putString("typeId", typeId);
                bds.putString("typeTitle", typeTitle);
                bds.putString("noticeId", noticeId);
                ActivityFactory.getInstance().gotoNextForm(this, bds);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same rule as the back arrow. Returning true consumes the key in both branches.
            if (AppMain.getInstance().isFromNotice) {
                AppMain.getInstance().isFromNotice = false;
                Bundle bd = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("action_soc_control_car"));
                ActivityFactory.getInstance().gotoNextForm(this, bd);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
