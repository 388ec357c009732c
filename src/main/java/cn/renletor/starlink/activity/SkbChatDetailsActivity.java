/*
 * Shows one contact's profile and lets the user change the relationship with that contact.
 * onCreate reads the target from the "formParams" bundle and sends request "0203". DeleteFriend,
 * AgreeFriend and AddFriend each render a ChatDetails response into the same views; they differ in
 * which action buttons and rows they show. The family and blacklist switches, the note dialog and
 * the delete and agree buttons send request "0204" through GetFriendView, and the add button sends
 * "0201" through GetAddFriend. Switches move before the server answers: friendState records the
 * pending change, SetFriendView and GotoSkbChatListActivity accept EditFriend results, and
 * BackState puts the switches back when a request fails.
 */
package cn.renletor.starlink.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.AddFriend;
import cn.renletor.starlink.moudle.ChatDetails;
import cn.renletor.starlink.moudle.EditFriend;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.CheckEmojiUtils;
import cn.renletor.starlink.util.skb.SharedPreferencesSKB;
import cn.renletor.starlink.view.RoundImageView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.piwik.sdk.extra.TrackHelper;

public class SkbChatDetailsActivity extends BaseFormActivity {

    public ImageView mBackButton;

    public ConstraintLayout mShowCL;

    public RoundImageView mFriendIcon;   //好友头像

    public TextView mFriendNoteText;    //好友备注

    public ImageView mFeiendNoteImage;  //好友备注图标

    public TextView mFriendNickNameText;    //好友昵称

    public TextView mFriendNameText;    //好友真名

    public TextView mFriendPhoneValueText;  //好友手机号

    public ConstraintLayout mMyFamilyCL;    //我的家人约束器

    public RelativeLayout mMyFamilyButtonRL;    //我的家人按钮

    public ImageView mMyFamilyButtonIcon;   //我的家人按钮图标

    public ConstraintLayout mBlackListCL;   //黑名单约束器

    public RelativeLayout mBlackListButtonRL;   //黑名单按钮

    public ImageView mBlackListButtonIcon;  //黑名单按钮图标

    public TextView mDeleteFriendImage;     //删除好友

    public TextView mAgreeFriendImage;      //同意好友

    public TextView mAddFriendImage;        //添加好友

    /**
     * Dimming layer shown together with mModifyRemarkCL while the note dialog is open; the two are
     * shown and hidden as a pair, except on the invalid-note path.
     */
    public ImageView mModifyRemarkBg;       //备注背景

    public LinearLayout mModifyRemarkCL;    //好友备注约束器

    /**
     * Its text is read twice: when the note is confirmed, and again in SetFriendView after the
     * server accepts. Clearing it between those two steps changes what SetFriendView stores.
     */
    public EditText mModifyRemarkEditText;  //备注编辑

    public TextView mModifyRemarkCancel;    //备注取消

    public TextView mModifyRemarkDetermine; //备注确定

    /**
     * Assigned only by the three render methods on a code-200 response. The click handlers read
     * mNameNote and mIsFamily from it, so they rely on a successful load having happened first.
     * SetFriendView updates it in place after a successful edit.
     */
    public ChatDetails mChatDetails;       //聊天详情实体类

    /**
     * True while the family switch is on, with the knob at 25 dp. It is set from mIsFamily when
     * details load, flipped by the confirm dialogs, and flipped back by BackState.
     */
    public boolean mMyFriendButtonClick = false;

    /**
     * True while the blacklist switch is on. A load sets it true for mStatus 10 and false for
     * mStatus 1. While it is true, the family switch is disabled.
     */
    public boolean mBlackListButtonClick = false;

    /**
     * Which optimistic switch change is waiting for a server answer: 4 family turned on, 3 family
     * turned off, 1 blacklisted, 2 blacklisted while family was on (family also turned off), 0
     * blacklist removed. -1 means none; BackState does nothing for it, and successful edit
     * responses reset it to -1.
     */
    public int friendState = -1;

    /**
     * Target contact id from formParams, defaulting to empty; it is sent as friendId in every
     * request from this screen.
     */
    String FriendId;

    /**
     * Read without a default, so it can be null; every comparison is written as "2".equals(state)
     * or "1".equals(state), which handles null. With "1" or "2" the family switch changes only the
     * local model; with "2" note and blacklist changes also send no request.
     */
    String state;

    /**
     * Sent together with friendId in the "0203" lookup; defaults to empty.
     */
    String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation from saved state nothing below runs: no details request is sent and no
        // listeners are attached.
        if (savedInstanceState != null) {
            return;
        }

        // Both getExtras() and the "formParams" bundle must be present, because neither is
        // null-checked.
        Bundle b = getIntent().getExtras().getBundle("formParams");
        state = b.getString("State");
        FriendId = b.getString("FriendId", "");
        phone = b.getString("phone","");

        // Sent before the listeners are attached. The answer arrives asynchronously, so
        // mChatDetails stays null until a render method runs.
        GetFriendInformation(FriendId,phone,state);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Family switch. Each direction is confirmed in a dialog. On OK the button is disabled and
        // the knob animates 5→25 dp (on) or 25→5 dp (off). RelativeLayoutTranslate re-enables the
        // button on the last frame, so a second tap cannot start a competing animation.
        mMyFamilyButtonRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics screen event sent only when AppMain.onOff is "1"; every tracked
                // handler in this screen uses the same guard.
                if(AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/haoyouxinxijiaren")).title("haoyouxinxijiaren").dimension(2, "haoyouxinxijiaren").with(getTracker());
                }
                if (!mMyFriendButtonClick) {
                    DialogHint.showPromptDialogSKBTowBtn(SkbChatDetailsActivity.this,"是否确定加为家人？", 0,
                            new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            v.setEnabled(false);
                            mMyFamilyButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbggai, null));
                            RelativeLayoutTranslate(mMyFamilyButtonIcon,mMyFamilyButtonRL,5,25);
                            // 4 lets BackState turn the switch back off if the request fails.
                            friendState = 4;
                            // With state "1" or "2" only the local model changes and no request is
                            // sent. Otherwise request "0204" goes out with isFamily 1, status 1
                            // and action 0, keeping the current note.
                            if("2".equals(state)) {
                                mChatDetails.mIsFamily = 1;
                            }else if ("1".equals(state)){
                                mChatDetails.mIsFamily = 1;
                            }else{
                                GetFriendView(FriendId,SKBMyAccounts.mUserName,mChatDetails.mNameNote,SKBMyAccounts.ownFamilyVisible,1,1,0);
                            }
                            // Flipped before any response can arrive; SetFriendView later copies
                            // this flag into mIsFamily.
                            mMyFriendButtonClick = !mMyFriendButtonClick;
                        }
                    },null);
                } else {
                    DialogHint.showPromptDialogSKBTowBtn(SkbChatDetailsActivity.this,"是否确定取消家人？",0,
                            new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            v.setEnabled(false);
                            mMyFamilyButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbg, null));
                            RelativeLayoutTranslate(mMyFamilyButtonIcon,mMyFamilyButtonRL,25,5);
                            // 3 lets BackState turn the switch back on if the request fails.
                            friendState = 3;
                            if("2".equals(state)) {
                                mChatDetails.mIsFamily = 0;
                            }else if ("1".equals(state)){
                                mChatDetails.mIsFamily = 0;
                            }else{
                                // Same request as the turn-on branch, but with isFamily 0.
                                GetFriendView(FriendId,SKBMyAccounts.mUserName,mChatDetails.mNameNote,SKBMyAccounts.ownFamilyVisible,0,1,0);
                            }
                            mMyFriendButtonClick = !mMyFriendButtonClick;
                        }
                    },null);
                }
            }
        });

        // Blacklist switch. Turning it on also turns family off and locks the family switch;
        // turning it off unlocks the family switch but leaves it off.
        mBlackListButtonRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/haoyouxinxilahei")).title("haoyouxinxilahei").dimension(2, "haoyouxinxilahei").with(getTracker());
                }
                if (!mBlackListButtonClick) {
                    DialogHint.showPromptDialogSKBTowBtn(SkbChatDetailsActivity.this,"确定设置为黑名单？", 0,
                            new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            view.setEnabled(false);
                            mBlackListButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbggai, null));
                            RelativeLayoutTranslate(mBlackListButtonIcon,mBlackListButtonRL,5,25);
                            // 1 means only the blacklist changed; it becomes 2 when family was on,
                            // so BackState restores both. Example: family on, blacklist confirmed
                            // → friendState 2, family knob 25→5 dp, mMyFriendButtonClick false.
                            friendState = 1;
                            if(mMyFriendButtonClick) {
                                friendState = 2;
                                mMyFamilyButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbg, null));
                                // The non-enabling animation is used here because the family
                                // button is disabled just below. RelativeLayoutTranslate would
                                // enable it again on its final frame, 200 ms later.
                                RelativeLayoutTranslateSKB(mMyFamilyButtonIcon,mMyFamilyButtonRL,25,5);
                                mMyFriendButtonClick = false;
                            }
                            mMyFamilyButtonRL.setEnabled(false);
                            if(!"2".equals(state)) {
                                // Sends status 3 with the model's current mIsFamily, which can
                                // still be 1 here because SetFriendView only clears it after
                                // success.
                                GetFriendView(FriendId,SKBMyAccounts.mUserName,mChatDetails.mNameNote,SKBMyAccounts.ownFamilyVisible,mChatDetails.mIsFamily,3,0);
                            }
                            mBlackListButtonClick = !mBlackListButtonClick;
                        }
                    }, new DialogHint.OnClickOKListener() {
                        // Cancel does nothing, so the switch stays where it was.
                        @Override
                        public void onClickOK() {

                        }
                    });
                } else {
                    DialogHint.showPromptDialogSKBTowBtn(SkbChatDetailsActivity.this,"是否确定取消黑名单？",0,
                            new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            mBlackListButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbg, null));
                            RelativeLayoutTranslate(mBlackListButtonIcon,mBlackListButtonRL,25,5);
                            // 0 lets BackState re-blacklist if the request fails. The family
                            // button is unlocked again but left off.
                            friendState = 0;
                            mMyFamilyButtonRL.setEnabled(true);
                            if(!"2".equals(state)) {
                                // Status 4 with the model's current mIsFamily.
                                GetFriendView(FriendId,SKBMyAccounts.mUserName,mChatDetails.mNameNote,SKBMyAccounts.ownFamilyVisible,mChatDetails.mIsFamily,4,0);
                            }
                            mBlackListButtonClick = !mBlackListButtonClick;
                        }
                    },null);
                }
            }
        });

        // Opens the note dialog with an empty edit box.
        mFeiendNoteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/haoyouxinxibeizhu")).title("haoyouxinxibeizhu").dimension(2, "haoyouxinxibeizhu").with(getTracker());
                }
                if (mModifyRemarkEditText != null) {
                    mModifyRemarkEditText.setText("");
                }

                mModifyRemarkBg.setVisibility(View.VISIBLE);
                mModifyRemarkCL.setVisibility(View.VISIBLE);
            }
        });

        mModifyRemarkCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModifyRemarkBg.setVisibility(View.GONE);
                mModifyRemarkCL.setVisibility(View.GONE);
            }
        });

        mModifyRemarkDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strMdfyNote = mModifyRemarkEditText.getText().toString().trim(); //修改备注
                // The note is accepted only when the trimmed text is non-empty and
                // CheckEmojiUtils.containsEmoji returns false.
                if (!strMdfyNote.equals("") && (!CheckEmojiUtils.containsEmoji(strMdfyNote))) {
                    // The note is stored under keys made by appending "Note" and "Note1" to
                    // SKBMyAccounts.mPhone. This happens before any request is sent, so the note
                    // is written even if the server later rejects the change.
                    SharedPreferencesSKB.WriteSharedPreferences(strMdfyNote,SkbChatDetailsActivity.this,SKBMyAccounts.mPhone+"Note",SKBMyAccounts.mPhone+"Note1");
                    // With state "2" only the model and label change. Otherwise request "0204"
                    // carries the new note with status 1, and SetFriendView reads the note back
                    // from the edit box once it succeeds.
                    if("2".equals(state)) {
                        mChatDetails.mNameNote = strMdfyNote;
                        mFriendNoteText.setText(strMdfyNote);
                    }else{
                        GetFriendView(FriendId, SKBMyAccounts.mUserName,strMdfyNote,SKBMyAccounts.ownFamilyVisible,mChatDetails.mIsFamily,1,0);
                    }
                    mModifyRemarkBg.setVisibility(View.GONE);
                    mModifyRemarkCL.setVisibility(View.GONE);
                } else{
                    // Only the dialog box is hidden and the dim background stays. The error
                    // dialog's OK clears the text and reopens the box.
                    mModifyRemarkCL.setVisibility(View.GONE);
                    DialogHint.showPromptDialogSKB(SkbChatDetailsActivity.this,new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            mModifyRemarkEditText.setText("");
                            mModifyRemarkCL.setVisibility(View.VISIBLE);
                        }
                    },"昵称请输入1-20位字符\n不支持颜文字等特殊字符");
                    }
            }
        });

        // Delete asks for confirmation, then sends status 5 with action 2. Action 2 matches the
        // branch in GotoSkbChatListActivity that opens the chat list without a dialog. The cancel
        // listener is empty.
        mDeleteFriendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/haoyouxinxishanchu")).title("haoyouxinxishanchu").dimension(2, "haoyouxinxishanchu").with(getTracker());
                }
                DialogHint.showPromptDialogSKBTowBtnAnti(SkbChatDetailsActivity.this,"确认删除好友？",0,
                        new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        GetFriendView(FriendId,SKBMyAccounts.mUserName,mChatDetails.mNameNote,SKBMyAccounts.ownFamilyVisible,mChatDetails.mIsFamily,5,2);
                    }
                    }, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {

                    }
                });
            }
        });

        // Accept is sent at once with no confirm dialog: status 2 and action 1. Action 1 matches
        // the branch in GotoSkbChatListActivity that shows a message before opening the chat list.
        mAgreeFriendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetFriendView(FriendId,SKBMyAccounts.mUserName,mChatDetails.mNameNote,SKBMyAccounts.ownFamilyVisible,mChatDetails.mIsFamily,2,1);
            }
        });

        // The friend request goes through "0201", with the signed-in user's
        // SKBMyAccounts.mUserName sent as nickName.
        mAddFriendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetAddFriend(FriendId,mChatDetails.mIsFamily,mChatDetails.mNameNote,SKBMyAccounts.mUserName);
            }
        });

        // Records the text and start position before each edit. The other two callbacks are empty,
        // so this watcher never alters the input.
        mModifyRemarkEditText.addTextChangedListener(new TextWatcher() {
            int mCursor;
            private String mBefore;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                mBefore = s.toString();
                mCursor = start;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Screen-view event for this page, sent after all listeners are attached.
        if(AppMain.onOff.equals("1")){
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/haoyouxinxi")).title("haoyouxinxi").dimension(1,"haoyouxinxi").with(getTracker());
        }

    }

    /**
     * Binds every view field by id. onCreate uses these fields right after super.onCreate, so they
     * must be bound by then. An id missing from the layout leaves its field null.
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        mBackButton = (ImageView) findViewById(R.id.BackButton);
        mShowCL = (ConstraintLayout) findViewById(R.id.ShowCL);
        mFriendIcon = (RoundImageView) findViewById(R.id.FriendIcon);
        mFriendNoteText = (TextView) findViewById(R.id.FriendNoteText);
        mFeiendNoteImage = (ImageView) findViewById(R.id.FeiendNoteImage);
        mFriendNickNameText  = (TextView) findViewById(R.id.FriendNickNameText);
        mFriendNameText = (TextView) findViewById(R.id.FriendNameText);
        mFriendPhoneValueText = (TextView) findViewById(R.id.FriendPhoneValueText);
        mMyFamilyCL = (ConstraintLayout) findViewById(R.id.MyFamilyCL);
        mMyFamilyButtonRL = (RelativeLayout) findViewById(R.id.MyFamilyButtonRL);
        mMyFamilyButtonIcon = (ImageView) findViewById(R.id.MyFamilyButtonIcon);
        mBlackListCL = (ConstraintLayout) findViewById(R.id.BlackListCL);
        mBlackListButtonRL = (RelativeLayout) findViewById(R.id.BlackListButtonRL);
        mBlackListButtonIcon = (ImageView) findViewById(R.id.BlackListButtonIcon);
        mAddFriendImage =(TextView) findViewById(R.id.AddFriendImage);
        mAgreeFriendImage =(TextView) findViewById(R.id.AgreeFriendImage);
        mDeleteFriendImage =(TextView) findViewById(R.id.DeleteFriendImage);
        mModifyRemarkBg = (ImageView) findViewById(R.id.ModifyRemarkBg);
        mModifyRemarkCL = (LinearLayout) findViewById(R.id.ModifyRemarkCL);
        mModifyRemarkEditText = (EditText) findViewById(R.id.ModifyRemarkEditText);
        mModifyRemarkCancel = (TextView) findViewById(R.id.ModifyRemarkCancel);
        mModifyRemarkDetermine = (TextView) findViewById(R.id.ModifyRemarkDetermine);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first creation.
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
     * Builds the JSON body {friendId, phone} with an empty header map and runs request "0203"
     * asynchronously. The state argument is not sent; it goes to ChatDetails.GetChatDetails, which
     * builds the response handler.
     */
    public void GetFriendInformation(String friendId, String phone,String state){
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = new JSONObject();
        params.put("friendId", friendId);
        params.put("phone",phone);
        String json = params.toString();
        AsyncTaskManagerSKB asyncTaskManagerSKB = new AsyncTaskManagerSKB(this, "0203", headers, json, true, ChatDetails.GetChatDetails(this,state));
        asyncTaskManagerSKB.execute();
    }

    /**
     * Renders a ChatDetails response for an existing contact: the header, names, phone and both
     * switches. It shows the delete button, family row, blacklist row and note icon, and hides
     * agree and add. Only mState "10000" with mCode 200 counts as success. Any other code shows
     * mData, and any other state shows a generic retry message. mChatDetails is replaced only on
     * success.
     */
    public void DeleteFriend(ChatDetails chatDetails){
        if(chatDetails.mState.equals("10000")){
            if(chatDetails.mCode == 200){
                mChatDetails = chatDetails;
                // SKBMyAccounts.OpenImage decides how mHeadImg is treated: as Base64 image data
                // decoded locally, or as a source that httpClientUtils downloads into the view.
                if(SKBMyAccounts.OpenImage) {
                    mFriendIcon.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(chatDetails.mHeadImg));
                }else{
                    httpClientUtils.getInstance().httpClientDownImage(this, chatDetails.mHeadImg, mFriendIcon);
                }
                // Captured for the listener, so tapping the avatar opens the "SkbHeadPortrait"
                // form with this value under "Icon".
                String icon = chatDetails.mHeadImg;
                mFriendIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FormItem nf = new FormItem("SkbHeadPortrait");
                        Bundle b = prepareNextFormParams(nf);
                        b.putString("Icon",icon);
                        ActivityFactory.getInstance().gotoNextForm(SkbChatDetailsActivity.this, b);

                    }
                });
                String note = chatDetails.mNameNote;
                String showRealName = "";
                // The label shows the note if one is set, otherwise the nickname. mNameNote and
                // mRealName must be non-null, because equals is called on them.
                if (!note.equals("")) {
                    mFriendNoteText.setText(chatDetails.mNameNote);
                } else {
                    mFriendNoteText.setText(chatDetails.mNickName);
                }
                // Masks all but the last character: "abcde" becomes "****e", and a one-character
                // name is shown as is. An empty name leaves the text view's previous text.
                if(!chatDetails.mRealName.equals("")){
                    char[] c = chatDetails.mRealName.toCharArray();
                    char c1;
                    for(int i=0; i<c.length-1; i++){
                        showRealName = showRealName + "*";
                    }
                    c1 = c[c.length-1];
                    showRealName = showRealName + String.valueOf(c1);
                    mFriendNameText.setText(showRealName);
                }
                mFriendNameText.setVisibility(View.VISIBLE);
                mFriendNickNameText.setVisibility(View.VISIBLE);
                mFriendPhoneValueText.setText(chatDetails.mPhone);
                // Family switch: off is the switchbg drawable with the knob at 5 dp, on is
                // switchbggai with the knob at 25 dp. Any mIsFamily other than 0 counts as on.
                if (chatDetails.mIsFamily == 0) {
                    mMyFamilyButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbg, null));
                    RelativeLayout.LayoutParams mMyFriendButtonIconParams1 = (RelativeLayout.LayoutParams) mMyFamilyButtonIcon.getLayoutParams();
                    mMyFriendButtonIconParams1.leftMargin = DisplayUtil.dip2px(this, 5);
                    mMyFamilyButtonIcon.setLayoutParams(mMyFriendButtonIconParams1);
                    mMyFriendButtonClick = false;
                } else {
                    mMyFamilyButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbggai, null));
                    RelativeLayout.LayoutParams mMyFriendButtonIconParams1 = (RelativeLayout.LayoutParams) mMyFamilyButtonIcon.getLayoutParams();
                    mMyFriendButtonIconParams1.leftMargin = DisplayUtil.dip2px(this, 25);
                    mMyFamilyButtonIcon.setLayoutParams(mMyFriendButtonIconParams1);
                    mMyFriendButtonClick = true;
                }
                // Only mStatus 1 (not blacklisted) and 10 (blacklisted) set the blacklist switch.
                // Any other value leaves the switch, its flag and the family button's enabled
                // state unchanged.
                if (chatDetails.mStatus == 1) {
                    mBlackListButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbg, null));
                    RelativeLayout.LayoutParams mBlackListButtonIconParams = (RelativeLayout.LayoutParams) mBlackListButtonIcon.getLayoutParams();
                    mBlackListButtonIconParams.leftMargin = DisplayUtil.dip2px(this, 5);
                    mBlackListButtonIcon.setLayoutParams(mBlackListButtonIconParams);
                    mBlackListButtonClick = false;
                    mMyFamilyButtonRL.setEnabled(true);
                }else if (chatDetails.mStatus == 10){
                    mBlackListButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbggai, null));
                    RelativeLayout.LayoutParams mBlackListButtonIconParams = (RelativeLayout.LayoutParams) mBlackListButtonIcon.getLayoutParams();
                    mBlackListButtonIconParams.leftMargin = DisplayUtil.dip2px(this, 25);
                    mBlackListButtonIcon.setLayoutParams(mBlackListButtonIconParams);
                    mBlackListButtonClick = true;
                    mMyFamilyButtonRL.setEnabled(false);
                }
                // Layout for an existing contact: delete is offered, and agree and add are hidden.
                mDeleteFriendImage.setVisibility(View.VISIBLE);
                mAgreeFriendImage.setVisibility(View.INVISIBLE);
                mAddFriendImage.setVisibility(View.INVISIBLE);
                mMyFamilyCL.setVisibility(View.VISIBLE);
                mBlackListCL.setVisibility(View.VISIBLE);
                mFeiendNoteImage.setVisibility(View.VISIBLE);


            }else{
                DialogHint.showPromptDialogSKB(this, null, chatDetails.mData);
            }
        }else{
            DialogHint.showPromptDialogSKB(this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }


    /**
     * Same rendering and error handling as DeleteFriend, but for a pending request. Only the agree
     * button is shown, the blacklist row is hidden, and the family row and note icon stay visible.
     */
    public void AgreeFriend(ChatDetails chatDetails){
        if(chatDetails.mState.equals("10000")){
            if(chatDetails.mCode == 200){
                mChatDetails = chatDetails;
                if(SKBMyAccounts.OpenImage) {
                    mFriendIcon.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(chatDetails.mHeadImg));
                }else{
                    httpClientUtils.getInstance().httpClientDownImage(this, chatDetails.mHeadImg, mFriendIcon);
                }
                String icon = chatDetails.mHeadImg;
                mFriendIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FormItem nf = new FormItem("SkbHeadPortrait");
                        Bundle b = prepareNextFormParams(nf);
                        b.putString("Icon",icon);
                        ActivityFactory.getInstance().gotoNextForm(SkbChatDetailsActivity.this, b);
                    }
                });
                String note = chatDetails.mNameNote;
                String showRealName = "";
                if (!note.equals("")) {
                    mFriendNoteText.setText(chatDetails.mNameNote);
                } else {
                    mFriendNoteText.setText(chatDetails.mNickName);
                }
                // Same last-character masking as in DeleteFriend.
                if(!chatDetails.mRealName.equals("")){
                    char[] c = chatDetails.mRealName.toCharArray();
                    char c1;
                    for(int i=0; i<c.length-1; i++){
                        showRealName = showRealName + "*";
                    }
                    c1 = c[c.length-1];
                    showRealName = showRealName + String.valueOf(c1);
                    mFriendNameText.setText(showRealName);
                }
                mFriendNameText.setVisibility(View.VISIBLE);
                mFriendNickNameText.setVisibility(View.VISIBLE);
                mFriendPhoneValueText.setText(chatDetails.mPhone);
                if (chatDetails.mIsFamily == 0) {
                    mMyFamilyButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbg, null));
                    RelativeLayout.LayoutParams mMyFriendButtonIconParams1 = (RelativeLayout.LayoutParams) mMyFamilyButtonIcon.getLayoutParams();
                    mMyFriendButtonIconParams1.leftMargin = DisplayUtil.dip2px(this, 5);
                    mMyFamilyButtonIcon.setLayoutParams(mMyFriendButtonIconParams1);
                    mMyFriendButtonClick = false;
                } else {
                    mMyFamilyButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbggai, null));
                    RelativeLayout.LayoutParams mMyFriendButtonIconParams1 = (RelativeLayout.LayoutParams) mMyFamilyButtonIcon.getLayoutParams();
                    mMyFriendButtonIconParams1.leftMargin = DisplayUtil.dip2px(this, 25);
                    mMyFamilyButtonIcon.setLayoutParams(mMyFriendButtonIconParams1);
                    mMyFriendButtonClick = true;
                }
                if (chatDetails.mStatus == 1) {
                    mBlackListButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbg, null));
                    RelativeLayout.LayoutParams mBlackListButtonIconParams = (RelativeLayout.LayoutParams) mBlackListButtonIcon.getLayoutParams();
                    mBlackListButtonIconParams.leftMargin = DisplayUtil.dip2px(this, 5);
                    mBlackListButtonIcon.setLayoutParams(mBlackListButtonIconParams);
                    mBlackListButtonClick = false;
                    mMyFamilyButtonRL.setEnabled(true);
                }else if (chatDetails.mStatus == 10){
                    mBlackListButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbggai, null));
                    RelativeLayout.LayoutParams mBlackListButtonIconParams = (RelativeLayout.LayoutParams) mBlackListButtonIcon.getLayoutParams();
                    mBlackListButtonIconParams.leftMargin = DisplayUtil.dip2px(this, 25);
                    mBlackListButtonIcon.setLayoutParams(mBlackListButtonIconParams);
                    mBlackListButtonClick = true;
                    mMyFamilyButtonRL.setEnabled(false);
                }
                // Delete is hidden and agree is shown, so the only action button left is accept.
                mDeleteFriendImage.setVisibility(View.INVISIBLE);
                mAgreeFriendImage.setVisibility(View.VISIBLE);
                mAddFriendImage.setVisibility(View.INVISIBLE);
                mMyFamilyCL.setVisibility(View.VISIBLE);
                mBlackListCL.setVisibility(View.INVISIBLE);
                mFeiendNoteImage.setVisibility(View.VISIBLE);

            }else{
                DialogHint.showPromptDialogSKB(this, null, chatDetails.mData);
            }
        }else{
            DialogHint.showPromptDialogSKB(this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }

    /**
     * Same rendering as DeleteFriend for someone who is not yet a contact. Only the add button is
     * shown and the blacklist row is hidden. The nickname and real-name rows are removed from the
     * layout with GONE, although the masked name is still computed.
     */
    public void AddFriend(ChatDetails chatDetails){
        if(chatDetails.mState.equals("10000")){
            if(chatDetails.mCode == 200) {
                mChatDetails = chatDetails;
                if(SKBMyAccounts.OpenImage) {
                    mFriendIcon.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(chatDetails.mHeadImg));
                }else{
                    httpClientUtils.getInstance().httpClientDownImage(this, chatDetails.mHeadImg, mFriendIcon);
                }
                String icon = chatDetails.mHeadImg;
                mFriendIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FormItem nf = new FormItem("SkbHeadPortrait");
                        Bundle b = prepareNextFormParams(nf);
                        b.putString("Icon",icon);
                        ActivityFactory.getInstance().gotoNextForm(SkbChatDetailsActivity.this, b);
                    }
                });
                String note = chatDetails.mNameNote;
                String showRealName = "";
                if (!note.equals("")) {
                    mFriendNoteText.setText(chatDetails.mNameNote);
                } else {
                    mFriendNoteText.setText(chatDetails.mNickName);
                }
                if(!chatDetails.mRealName.equals("")){
                    char[] c = chatDetails.mRealName.toCharArray();
                    char c1;
                    for(int i=0; i<c.length-1; i++){
                        showRealName = showRealName + "*";
                    }
                    c1 = c[c.length-1];
                    showRealName = showRealName + String.valueOf(c1);
                    mFriendNameText.setText(showRealName);
                }
                mFriendNameText.setVisibility(View.GONE);
                mFriendNickNameText.setVisibility(View.GONE);
                mFriendPhoneValueText.setText(chatDetails.mPhone);
                if (chatDetails.mIsFamily == 0) {
                    mMyFamilyButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbg, null));
                    RelativeLayout.LayoutParams mMyFriendButtonIconParams1 = (RelativeLayout.LayoutParams) mMyFamilyButtonIcon.getLayoutParams();
                    mMyFriendButtonIconParams1.leftMargin = DisplayUtil.dip2px(this, 5);
                    mMyFamilyButtonIcon.setLayoutParams(mMyFriendButtonIconParams1);
                    mMyFriendButtonClick = false;
                } else {
                    mMyFamilyButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbggai, null));
                    RelativeLayout.LayoutParams mMyFriendButtonIconParams1 = (RelativeLayout.LayoutParams) mMyFamilyButtonIcon.getLayoutParams();
                    mMyFriendButtonIconParams1.leftMargin = DisplayUtil.dip2px(this, 25);
                    mMyFamilyButtonIcon.setLayoutParams(mMyFriendButtonIconParams1);
                    mMyFriendButtonClick = true;
                }
                if (chatDetails.mStatus == 1) {
                    mBlackListButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbg, null));
                    RelativeLayout.LayoutParams mBlackListButtonIconParams = (RelativeLayout.LayoutParams) mBlackListButtonIcon.getLayoutParams();
                    mBlackListButtonIconParams.leftMargin = DisplayUtil.dip2px(this, 5);
                    mBlackListButtonIcon.setLayoutParams(mBlackListButtonIconParams);
                    mBlackListButtonClick = false;
                    mMyFamilyButtonRL.setEnabled(true);
                }else if (chatDetails.mStatus == 10){
                    mBlackListButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbggai, null));
                    RelativeLayout.LayoutParams mBlackListButtonIconParams = (RelativeLayout.LayoutParams) mBlackListButtonIcon.getLayoutParams();
                    mBlackListButtonIconParams.leftMargin = DisplayUtil.dip2px(this, 25);
                    mBlackListButtonIcon.setLayoutParams(mBlackListButtonIconParams);
                    mBlackListButtonClick = true;
                    mMyFamilyButtonRL.setEnabled(false);
                }
                mDeleteFriendImage.setVisibility(View.INVISIBLE);
                mAgreeFriendImage.setVisibility(View.INVISIBLE);
                mAddFriendImage.setVisibility(View.VISIBLE);
                mMyFamilyCL.setVisibility(View.VISIBLE);
                mBlackListCL.setVisibility(View.INVISIBLE);
                mFeiendNoteImage.setVisibility(View.VISIBLE);
            }else if(chatDetails.mCode == 909){
                DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        finish();
                    }
                }, chatDetails.mData);
            }else{
                DialogHint.showPromptDialogSKB(this, null, chatDetails.mData);
            }

        }else{
            DialogHint.showPromptDialogSKB(this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }

    }


    /**
     * Handles the result of accept (action 1) or delete (action 2). On success friendState is
     * reset to -1 and the "SkbChatList" form opens. For action 1 this waits for a dialog showing
     * mData, or a default message when mData is empty; for action 2 it happens at once. Any other
     * action does nothing on success. On failure BackState reverts any pending switch change
     * before the error is shown.
     */
    public void GotoSkbChatListActivity(EditFriend editFriend,int action){
        if(editFriend.mState.equals("10000")){
            if(editFriend.mCode == 200){
                if(action == 1) {
                    if (editFriend.mData.equals("")) {
                        DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                friendState = -1;
                                FormItem mFormItem = new FormItem("SkbChatList");
                                gotoNextForm(mFormItem);
                            }
                        }, "好友添加成功");
                    } else {
                        DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                friendState = -1;
                                FormItem mFormItem = new FormItem("SkbChatList");
                                gotoNextForm(mFormItem);
                            }
                        }, editFriend.mData);
                    }
                }else if(action ==2){
                    friendState = -1;
                    FormItem mFormItem = new FormItem("SkbChatList");
                    gotoNextForm(mFormItem);
                }
            }else{
                // The revert runs before the dialog, so the switches are already back when the
                // error appears.
                BackState();
                DialogHint.showPromptDialogSKB(this, null, editFriend.mData);
            }
        }else{
            BackState();
            DialogHint.showPromptDialogSKB(this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }

    /**
     * Commits a successful "0204" edit to mChatDetails, so later requests carry the new values.
     * The note comes from the edit box, mIsFamily from the family flag, and mStatus from the
     * blacklist flag. On failure it calls BackState, as GotoSkbChatListActivity does.
     */
    public void SetFriendView(EditFriend editFriend){
        if(editFriend.mState.equals("10000")){
            if(editFriend.mCode == 200){
                // A non-empty mData is shown as a message, but the update below still happens.
                if(!editFriend.mData.equals("")) {
                    DialogHint.showPromptDialogSKB(this,null,editFriend.mData);
                }
                // The note is read again from the edit box, not from the response. An empty box
                // keeps the current note, and an empty note makes the display fall back to the
                // nickname.
                String editNote = mModifyRemarkEditText.getText().toString().trim();
                if (!editNote.equals("")) {
                    mChatDetails.mNameNote = editNote;
                }
                if (!mChatDetails.mNameNote.equals("")) {
                    mFriendNoteText.setText(mChatDetails.mNameNote);
                } else {
                    mFriendNoteText.setText(mChatDetails.mNickName);
                }
                // Copies the switch flags, which were flipped before the request was sent.
                // Example: family on and not blacklisted gives mIsFamily 1 and mStatus 1.
                if (!mMyFriendButtonClick) {
                    mChatDetails.mIsFamily = 0;
                } else {
                    mChatDetails.mIsFamily = 1;
                }
                if (!mBlackListButtonClick) {
                    mChatDetails.mStatus = 1;
                }else{
                    mChatDetails.mIsFamily = 0;
                    mChatDetails.mStatus = 3;
                }
                // No change is pending any more, so a later BackState call does nothing.
                friendState = -1;
            }else{
                BackState();
                DialogHint.showPromptDialogSKB(this, null, editFriend.mData);
            }
        }else{
            BackState();
            DialogHint.showPromptDialogSKB(this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }

    /**
     * Sends request "0201" with friendId, isFamily, nameNote and nickName; the response handler
     * comes from AddFriend.GetAddFriend. The JSON body is written to the error log before sending.
     */
    public void GetAddFriend(String friendId,int isFamily,String nameNote,String nickName){
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = new JSONObject();
        params.put("friendId",friendId);
        params.put("isFamily",isFamily);
        params.put("nameNote",nameNote);
        params.put("nickName",nickName);
        String json = params.toString();
        Log.e("GetAddFriend",json);
        AsyncTaskManagerSKB asyncTaskManagerSKB = new AsyncTaskManagerSKB(this, "0201", headers, json, true, AddFriend.GetAddFriend(this));
        asyncTaskManagerSKB.execute();
    }

    /**
     * Single sender for every relationship change in this screen. The handlers pass status 1 for
     * family or note, 2 for accept, 3 for blacklist, 4 for unblacklist and 5 for delete. action
     * goes to EditFriend.GetEditFriend together with this activity. ownFamilyVisible comes from
     * SKBMyAccounts in every call here.
     */
    public void GetFriendView(String friendId,String nickName,String nameNote,int ownFamilyVisible,int isFamily,int status,int action){
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = new JSONObject();
        params.put("friendId", friendId);
        params.put("isFamily",isFamily);
        params.put("status",status);
        params.put("nameNote",nameNote);
        params.put("ownFamilyVisible",ownFamilyVisible);
        params.put("nickName",nickName);
        String json = params.toString();
        AsyncTaskManagerSKB asyncTaskManagerSKB = new AsyncTaskManagerSKB(this, "0204", headers, json, true, EditFriend.GetEditFriend(this,action));
        asyncTaskManagerSKB.execute();
    }

    /**
     * Animates a view's left margin from mStart to mEnd dp over 200 ms at constant speed,
     * converting each value to pixels with DisplayUtil.dip2px. When the value reaches mEnd,
     * mParent is enabled; this is how the family and blacklist buttons, disabled on confirm,
     * become tappable again. Example: 5→25 moves the knob to the on position and re-enables the
     * button on the last frame.
     */
    public void RelativeLayoutTranslate(View mGirl, View mParent,int mStart, int mEnd){
        ValueAnimator mValueAnimator = ValueAnimator.ofInt(mStart,mEnd);
        mValueAnimator.setDuration(200);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) mValueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams mGirlParams = (RelativeLayout.LayoutParams) mGirl.getLayoutParams();
                mGirlParams.leftMargin = DisplayUtil.dip2px(SkbChatDetailsActivity.this,x);
                mGirl.setLayoutParams(mGirlParams);
                // With linear interpolation and integer values, x equals mEnd only at the end of
                // the animation, so this runs on the final frame.
                if(mEnd == x){
                    RelativeLayout mRelativeLayout = (RelativeLayout) mParent;
                    mRelativeLayout.setEnabled(true);
                }
            }
        });
        mValueAnimator.start();
    }
    /**
     * Same knob animation, but the parent's enabled state is never touched; it is used where the
     * parent must stay disabled afterwards.
     */
    public void RelativeLayoutTranslateSKB(View mGirl, View parent,int mStart, int mEnd){
        ValueAnimator mValueAnimator = ValueAnimator.ofInt(mStart,mEnd);
        mValueAnimator.setDuration(200);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) mValueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams mGirlParams = (RelativeLayout.LayoutParams) mGirl.getLayoutParams();
                mGirlParams.leftMargin = DisplayUtil.dip2px(SkbChatDetailsActivity.this,x);
                mGirl.setLayoutParams(mGirlParams);
            }
        });
        mValueAnimator.start();
    }


    /**
     * Shows the result of "0201". On success a dialog shows mFriendCount, or a default sent
     * message when it is empty, and closes the screen on OK. Errors show mData or the generic
     * retry message and keep the screen open.
     */
    public void SetAddFriendView(AddFriend addFriend){
        if(addFriend.mState.equals("10000")){
            if(addFriend.mCode == 200){
                if(addFriend.mFriendCount.equals("")) {
                    DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    }, "好友申请已发送");
                }else{
                    DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    }, addFriend.mFriendCount);
                }
            }else{
                DialogHint.showPromptDialogSKB(this, null, addFriend.mData);
            }
        }else{
            DialogHint.showPromptDialogSKB(this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }

    /**
     * Reverses the switch change recorded in friendState after a failed request, mirroring the
     * confirm handlers. 0 re-blacklists and locks family; 1 unblacklists and unlocks family; 2
     * does the same as 1 and also turns family back on; 3 turns family on; 4 turns family off. -1
     * and any other value do nothing. friendState itself is not reset here.
     */
    public void BackState(){
        int i = friendState;
        switch (i){
            case 0:
                mBlackListButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbggai, null));
                RelativeLayoutTranslate(mBlackListButtonIcon,mBlackListButtonRL,5,25);
                mBlackListButtonClick = !mBlackListButtonClick;
                mMyFamilyButtonRL.setEnabled(false);
                break;
            case 1:
                mBlackListButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbg, null));
                RelativeLayoutTranslate(mBlackListButtonIcon,mBlackListButtonRL,25,5);
                mBlackListButtonClick = !mBlackListButtonClick;
                mMyFamilyButtonRL.setEnabled(true);
                break;
            // mMyFriendButtonClick is set to true rather than flipped, because the blacklist
            // handler had forced it to false.
            case 2:
                mBlackListButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbg, null));
                RelativeLayoutTranslate(mBlackListButtonIcon,mBlackListButtonRL,25,5);
                mMyFamilyButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbggai, null));
                RelativeLayoutTranslate(mMyFamilyButtonIcon,mMyFamilyButtonRL,5,25);
                mMyFriendButtonClick = true;
                mMyFamilyButtonRL.setEnabled(true);
                mBlackListButtonClick = !mBlackListButtonClick;
                break;
            // Family had been turned off, so the knob returns to 25 dp; RelativeLayoutTranslate
            // re-enables the button when it arrives.
            case 3:
                mMyFamilyButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbggai, null));
                RelativeLayoutTranslate(mMyFamilyButtonIcon,mMyFamilyButtonRL,5,25);
                mMyFriendButtonClick = !mMyFriendButtonClick;
                break;
            case 4:
                mMyFamilyButtonRL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.skb_vehicle_switchbg, null));
                RelativeLayoutTranslate(mMyFamilyButtonIcon,mMyFamilyButtonRL,25,5);
                mMyFriendButtonClick = !mMyFriendButtonClick;
                break;
        }
    }
}
