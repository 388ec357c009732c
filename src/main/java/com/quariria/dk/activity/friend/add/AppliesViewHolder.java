/*
 * Binds one friend application to a row and handles the accept, refuse and open-details actions
 * for it. notifyView fills the name, note, avatar and status area and reassigns the click
 * listeners. Accept and refuse both go through confirmAddFriendApply, which sends the decision
 * and, on success, hides the buttons, shows the result and writes the new status into the bean. A
 * row click looks up the applicant by phone number, and gotoFriendInfoActivity then picks the
 * screen from the returned role type and the bean's status. mApplyBean records the bound bean so a
 * late reply does not change a row that was recycled.
 */
package com.quariria.dk.activity.friend.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quariria.dk.R;
import com.quariria.dk.activity.friend.info.DKApplyFriendInfoActivity;
import com.quariria.dk.activity.friend.info.DKFriendInfoActivity;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.friend.FriendApplyStatus;
import com.quariria.dk.http.request.friend.QuaririaAgreeAddFriendRequest;
import com.quariria.dk.http.request.friend.QuaririaGetFriendInfoRequest;
import com.quariria.dk.http.response.QuaririaBaseResponse;
import com.quariria.dk.http.response.RoleType;
import com.quariria.dk.http.response.friends.ApplyBean;
import com.quariria.dk.http.response.friends.FriendInfoResponse;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.TToast;
import com.quariria.dk.widget.QuaririaCircleImageView;

class AppliesViewHolder extends RecyclerView.ViewHolder {


    public TextView  friendNameTv, remarkTv,addStatus;
    public TextView agreeBtn,refuseBtn;
    public QuaririaCircleImageView imageView;
    /**
     * Bean currently shown by this row; the confirm callback compares it by reference to detect
     * that the row was rebound to another application meanwhile.
     */
    ApplyBean mApplyBean;
    /**
     * Must be an Activity: the confirm callback casts it to run UI updates, and it is also used to
     * start the info screens.
     */
    Context mContext;

    public AppliesViewHolder(View view, Context context){
        super(view);

        friendNameTv = (TextView) view.findViewById(R.id.friendNameTv);
        remarkTv = (TextView) view.findViewById(R.id.remarkTv);

        agreeBtn = (TextView) view.findViewById(R.id.agreeBtn);
        refuseBtn = (TextView) view.findViewById(R.id.refuseBtn);

        imageView = (QuaririaCircleImageView) view.findViewById(R.id.userHeader);
        addStatus = (TextView) view.findViewById(R.id.addStatus);
        mContext = context;
    }

    /**
     * Runs on every bind, including rebinds after recycling, so each view and listener is set
     * again here so that the listeners capture the new bean.
     */
    public void notifyView(ApplyBean applyBean){
        mApplyBean = applyBean;
        friendNameTv.setText(applyBean.getUserName());
        // Falls back to a default note when the applicant left none.
        remarkTv.setText(QuaririaPluginTextUtils.isNotEmpty(applyBean.getNotice()) ? applyBean.getNotice() : "申请添加好友。");

        Glide.with(mContext).load(applyBean.getAvatarUrl())
                .placeholder(R.mipmap.ic_default_header)
                .into(imageView);

        itemView.setOnClickListener(v -> onItemClick(applyBean));

        agreeBtn.setOnClickListener(v -> { agree(applyBean);});
        refuseBtn.setOnClickListener(v -> { refuse(applyBean);});



        // A pending application shows the two buttons; any other status hides them and shows a
        // text label, whose text is set only for the three final statuses checked below.
        if(applyBean.getStatus() == FriendApplyStatus.PENDING.getStatus()){
            agreeBtn.setVisibility(View.VISIBLE);
            refuseBtn.setVisibility(View.VISIBLE);
            addStatus.setVisibility(View.GONE);

        }else {
            agreeBtn.setVisibility(View.GONE);
            refuseBtn.setVisibility(View.GONE);

            addStatus.setVisibility(View.VISIBLE);
            if(applyBean.getStatus() == FriendApplyStatus.ACCEPTED.getStatus()){
                addStatus.setText(mContext.getString(R.string.added));

            }else if(applyBean.getStatus() == FriendApplyStatus.REFUSED.getStatus()){
                addStatus.setText(mContext.getString(R.string.refused));
            }else if(applyBean.getStatus() == FriendApplyStatus.TIMEOUT.getStatus()){
                addStatus.setText(mContext.getString(R.string.timeout));
            }
        }



    }

    private void agree(ApplyBean applyBean){
        confirmAddFriendApply( applyBean,true);

    }

    private void refuse(ApplyBean applyBean){
        confirmAddFriendApply( applyBean,false);
    }


    /**
     * Sends the accept or refuse decision for the applicant's user id through the shared request
     * center.
     */
    private void confirmAddFriendApply(ApplyBean applyBean,boolean isAgree) {
        QuaririaAgreeAddFriendRequest agreeAddFriendRequest = new QuaririaAgreeAddFriendRequest();

        agreeAddFriendRequest.setUserId(applyBean.getUserId());
        agreeAddFriendRequest.setConfirm(isAgree);
        // A role type is attached only when accepting; a refusal sends none.
        if(isAgree){
            agreeAddFriendRequest.setRoleType(RoleType.FRIEND.getType());
        }

        QuaririaPluginRequestCenter.confirmAddFriendApply(agreeAddFriendRequest, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {

            /**请求成功回调事件
             * @param response
             */
            @Override
            public void onSuccess(QuaririaBaseResponse response) {

                ((Activity)mContext).runOnUiThread(() -> {
                    // An unsuccessful response with a code shows that code's description, and a
                    // null response shows nothing.
                    if(response != null && response.isSuccess()) {

                        // Views are only touched while this holder still shows the same application.
                        boolean stillBound = mApplyBean == applyBean;
                        if(stillBound) {
                            agreeBtn.setVisibility(View.GONE);
                            refuseBtn.setVisibility(View.GONE);

                            addStatus.setVisibility(View.VISIBLE);
                        }
                        // The toast is shown even if the row was recycled, since the user did act
                        // on this application.
                        if(isAgree){
                            if(stillBound) addStatus.setText(mContext.getString(R.string.added));
                            TToast.show(mContext,mContext.getString(R.string.apply_add_success));
                            // Writing the new status into the clicked bean keeps the row right when
                            // it is rebound, and gotoFriendInfoActivity reads this status too.
                            applyBean.setStatus(2);
                        }else {
                            if(stillBound) addStatus.setText(mContext.getString(R.string.refused));
                            TToast.show(mContext,mContext.getString(R.string.refused));
                            // The refusal is written back to the bean, as status 3, for the same
                            // reason as the accept above.
                            applyBean.setStatus(3);
                        }
                    }else if(response != null) {

                        Toast.makeText(mContext, DkElcAppErrorCode.getErrorCodeDes(response.getCode()), Toast.LENGTH_SHORT).show();
                    }
                });

                // Analytics run on the callback thread outside the UI block, are skipped on a null
                // response, and use separate event ids for accept and refuse.
                if(response != null && isAgree){
                    DKPAnalysisEvent.baseEvent("001015001", response.getCode());
                }else if(response != null){
                    DKPAnalysisEvent.baseEvent("001015002", response.getCode());
                }
            }

            /**请求失败方法
             * @param e 失败异常
             */
            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                // Failure leaves the buttons and the bean's status unchanged, so the user can try
                // again.
                Toast.makeText(mContext, DkElcAppErrorCode.getErrorCodeDes(e.getErrorCode()), Toast.LENGTH_SHORT).show();

                if(isAgree){
                    DKPAnalysisEvent.baseEvent("001015001", e.getErrorCode());
                }else {
                    DKPAnalysisEvent.baseEvent("001015002", e.getErrorCode());
                }
            }
        });
    }


    /**
     * Both success and failure continue to gotoFriendInfoActivity; failure passes null, which
     * always leads to the application info screen.
     */
    public void findFriend(ApplyBean applyBean){
        QuaririaGetFriendInfoRequest friendInfoRequest = new QuaririaGetFriendInfoRequest();
        friendInfoRequest.setPhoneNo(applyBean.getPhoneNo());

        QuaririaPluginRequestCenter.getFriendInfo(friendInfoRequest, new QuaririaDisposeDataListener<FriendInfoResponse>() {

            /**请求成功回调事件
             * @param response
             */
            @Override
            public void onSuccess(FriendInfoResponse response) {
                gotoFriendInfoActivity(response, applyBean);

            }

            /**请求失败方法
             * @param e 失败异常
             */
            @Override
            public void onFailure(QuaririaPluginHttpException e) {

                gotoFriendInfoActivity(null, applyBean);
            }
        });
    }

    public void onItemClick(ApplyBean applyBean){
        findFriend(applyBean);
    }


    private void gotoFriendInfoActivity(FriendInfoResponse response, ApplyBean applyBean){

        // The friend details screen opens only when the lookup returned data with role type 0 and
        // the bean's status is above the pending value; every other case opens the application
        // info screen. For example, a bean that is still pending always goes to
        // DKApplyFriendInfoActivity, whatever the lookup returned.
        if(response != null && response.getData() != null && response.getData().getRoleType() == 0 && applyBean.getStatus() > FriendApplyStatus.PENDING.getStatus()){

            Intent dkFriendInfo = new Intent(mContext,
                    DKFriendInfoActivity.class);
            dkFriendInfo.putExtra("dkPhoneNo",response.getData().getPhoneNo());
            // Both branches pass the same bean under the key dk_friendBean, so either screen can
            // read it with that one key.
            dkFriendInfo.putExtra("dk_friendBean",applyBean);

            mContext.startActivity(dkFriendInfo);

        }else {

            Bundle bundle = new Bundle();
            bundle.putSerializable("dk_friendBean", applyBean);
            Intent dkFriendInfo = new Intent(mContext,
                DKApplyFriendInfoActivity.class);
            dkFriendInfo.putExtras(bundle);

            mContext.startActivity(dkFriendInfo);
        }
    }
}
