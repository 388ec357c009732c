/*
 * Screen where the user types an 11-character phone number and queries the server for a matching
 * friend, then opens the details form with a status-derived State flag. The view fields are
 * assigned in resetControls, and onCreate dereferences them when attaching listeners, so they must
 * already be bound by then. The search button builds a JSON body and starts an AsyncTaskManagerSKB
 * request, and SetFindFriend turns a FindFriend result into either a details-form jump or a prompt
 * dialog. The address-book icon opens another form, and onActivityResult copies a returned phone
 * number into the input.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.FindFriend;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DialogHint;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * 发现好友
 */
public class SkbChatFindFriendsActivity extends BaseFormActivity {

    /**
     * Closes this screen without any request.
     */
    ImageView mBackButton;
    EditText mPhoneText;//手机号码输入框
    ImageView mAddressBookIcon;//通讯录图标，打开所有联系人列表。
    TextView mFindFriendText;//查询好友
    ImageView mDeleteIcon;//手机号码输入框后面的删除图标。

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restored from saved state no listeners are attached, so the buttons and icons do
        // nothing in that case.
        if (savedInstanceState != null) {//从保存的状态重建时直接返回
            return;
        }
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAddressBookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact list form; a result it delivers with code 100 is picked up in
                // onActivityResult.
                FormItem formItem = new FormItem("SkbChatAddressBook");
                Bundle bundle1 = prepareNextFormParams(formItem);
                ActivityFactory.getInstance().gotoNextForm(SkbChatFindFriendsActivity.this, bundle1, true, false);
            }
        });
        // All three callbacks are empty, so typing triggers no validation or lookup.
        mPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mFindFriendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the character count is checked, not the content: "1380000000" (10 chars)
                // skips the request and shows the not-found prompt, while any 11 characters are
                // sent.
                if (mPhoneText.getText().toString().length() == 11) {
                    HashMap<String, String> requestHeaders = new HashMap<String, String>();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("phone", mPhoneText.getText().toString());
                    // friendId is always sent as an empty string; lookup is by phone only.
                    jsonObject.put("friendId", "");
                    String jsonString = jsonObject.toString();
                    // Request code "0203" with empty headers; the FindFriend object built by
                    // GetFindFriend for this activity receives the response.
                    AsyncTaskManagerSKB asyncTaskManagerSKB = new AsyncTaskManagerSKB(SkbChatFindFriendsActivity.this, "0203", requestHeaders,
                            jsonString, true, FindFriend.GetFindFriend(SkbChatFindFriendsActivity.this));
                    asyncTaskManagerSKB.execute();
                } else if (mPhoneText.getText().toString().equals("")){
                    DialogHint.showPromptDialogSKB(SkbChatFindFriendsActivity.this, null, "请输入手机号码");
                }else{
                    DialogHint.showPromptDialogSKB(SkbChatFindFriendsActivity.this, null, "没有找到符合条件的信息");
                }
            }
        });
        mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field does not cancel a request already started.
                mPhoneText.setText("");
            }
        });
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        // Binds the views used by onCreate; the phone input uses the RetrieveText layout id.
        mPhoneText = (EditText) this.findViewById(R.id.RetrieveText);
        mAddressBookIcon = (ImageView) this.findViewById(R.id.AddressBookIcon);
        mFindFriendText = (TextView) this.findViewById(R.id.FindFriendText);
        mBackButton = (ImageView) findViewById(R.id.BackButton);
        mDeleteIcon = (ImageView) findViewById(R.id.DeleteIcon);
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab bar is set up again on every resume, not only on first creation.
        setTabMenuBarSKB();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 打开新的窗口后返回执行
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REQUEST_NORMAL result with result code 100 fills the phone input; other results
        // are ignored.
        if (requestCode == ActivityFactory.REQUEST_NORMAL && resultCode == 100) {
            String phone = data.getStringExtra("phone");
            mPhoneText.setText(phone);
        }
    }

    /**
     * 处理查询好友的结果。
     * @param findFriend
     */
    public void SetFindFriend(FindFriend findFriend) {
        // Checks run outer to inner: service state "10000", then HTTP-style code 200, then
        // internalDataValue 0, and only then is mStatus mapped to a State.
        if (findFriend.mState.equals("10000")) {
            if (findFriend.mCode == 200) {
                if (findFriend.internalDataValue == 0) {
                    // Status 1 or 10 gives State "0"; for example mStatus 10 opens SkbChatDetails
                    // with State "0" and the returned FriendId.
                    if (findFriend.mStatus == 1 || findFriend.mStatus == 10) {//跳转详情页，State为"0"
                        FormItem formItem = new FormItem("SkbChatDetails");
                        Bundle bundle = prepareNextFormParams(formItem);
                        bundle.putString("State", "0");
                        bundle.putString("FriendId", findFriend.mFriendId);
                        ActivityFactory.getInstance().gotoNextForm(this, bundle);
                    } else {
                        // Status 0 or 5 gives State "1"; any other status, e.g. 3, falls through
                        // to State "2".
                        if (findFriend.mStatus == 0 || findFriend.mStatus == 5) {//跳转详情页，State为"1"
                            FormItem formItem = new FormItem("SkbChatDetails");
                            Bundle bundle = prepareNextFormParams(formItem);
                            bundle.putString("State", "1");
                            bundle.putString("FriendId", findFriend.mFriendId);
                            ActivityFactory.getInstance().gotoNextForm(this, bundle);
                        } else {//跳转详情页，State为"2"
                            FormItem formItem = new FormItem("SkbChatDetails");
                            Bundle bundle = prepareNextFormParams(formItem);
                            bundle.putString("State", "2");
                            bundle.putString("FriendId", findFriend.mFriendId);
                            ActivityFactory.getInstance().gotoNextForm(this, bundle);
                        }
                    }
                } else{//internalDataValue非0
                    // A non-zero internalDataValue is treated as no match even though the call
                    // itself succeeded.
                    DialogHint.showPromptDialogSKB(SkbChatFindFriendsActivity.this, null , "没有找到符合条件的信息");
                }
            } else {//code非200
                // For a non-200 code the server-supplied mData text is shown directly as the
                // prompt.
                DialogHint.showPromptDialogSKB(SkbChatFindFriendsActivity.this, null, findFriend.mData);
            }
        } else {//state非10000
            // Any state other than "10000" gets a generic busy-service message, whatever the code
            // or data.
            DialogHint.showPromptDialogSKB(SkbChatFindFriendsActivity.this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }
}
