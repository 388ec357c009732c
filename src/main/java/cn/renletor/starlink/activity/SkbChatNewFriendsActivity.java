/*
 * Shows the signed-in user's friend requests as a list of rows. On each start it sends request
 * "0202" through AsyncTaskManagerSKB with a NewFriends handler. SetNewFriends takes the parsed
 * NewFriends result and rebuilds the rows. Each row shows a name, an avatar and a status label.
 * Tapping the row background opens the "SkbChatDetails" form with the friend id and a state flag,
 * and tapping the avatar opens the "SkbHeadPortrait" form with that row's image value.
 * resetControls must have bound mBackButton before onCreate attaches its listener.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.NewFriends;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.view.RoundImageView;

import java.util.HashMap;

public class SkbChatNewFriendsActivity extends BaseFormActivity{
    public TextView mNewFriendTitleText;
    public LinearLayout	mNewFriendLL;
    /**
     * Maps each row's background view to that row's friend id, so the click listeners can find the
     * id from the clicked view. A new map replaces the old one on every rebuild, so entries for
     * removed rows do not pile up.
     */
    HashMap<View, String> ClickHashMap;
    ImageView mBackButton;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the activity is restored from saved state, it returns here without attaching the
        // back-button listener.
        if(null != savedInstanceState)
        {
            return;
        }
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Binds the title, the row container and the back button. mBackButton must be set before
     * onCreate calls setOnClickListener on it, or that call throws a NullPointerException.
     */
    protected void resetControls()
    {
        super.resetControls();
        mNewFriendTitleText = (TextView) findViewById(R.id.NewFriendTitleText);
        mNewFriendLL		= (LinearLayout) findViewById(R.id.NewFriendLL);
        mBackButton         = (ImageView) findViewById(R.id.BackButton);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start and only when a user is signed in, so coming back to this screen
        // fetches the list again; SetNewFriends clears the old rows before adding new ones.
        if (AppMain.getGBookUser() != null)
        {
            GetNewFriends();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.setTabMenuBarSKB();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    public void GetNewFriends()
    {
        // The request sends an empty context map and a fixed JSON body; the final handler argument
        // ties the response to NewFriends parsing.
        HashMap<String, String> context = new HashMap<String, String>();
        String body = "{\"status\":2}";
        new AsyncTaskManagerSKB(this,
                "0202",
                context,
                body,
                true,
                NewFriends.GetNewFriends(this)).execute();
    }
    /**
     * Checks two levels: a state other than "10000" shows a generic "service busy, retry later"
     * prompt, and state "10000" with a code other than 200 shows the server's mData text. Only the
     * 200 case touches the list.
     */
    public void SetNewFriends(NewFriends newFriends)
    {
        if (newFriends.mState.equals("10000") == true)
        {
            if (newFriends.mCode == 200)
            {
                // Removes the previous rows so that a reload replaces the list instead of
                // appending to it.
                mNewFriendLL.removeAllViews();
                ClickHashMap = new HashMap<View, String>();
                for(NewFriends.NewFriend item:newFriends.mNewFriends)
                {
                    LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View RowView = layoutInflater.inflate(R.layout.activity_skb_chat_new_friend, null);
                    // Each row spans the full width and is 50dp tall; the 1dp bottom margin leaves
                    // a thin gap between rows.
                    LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(this,50));
                    Params.setMargins(0, 0, 0, DisplayUtil.dip2px(this,1));
                    RowView.setLayoutParams(Params);

                    ImageView NewFriendBg			= (ImageView)RowView.findViewById(R.id.NewFriendBg);
                    ClickHashMap.put(NewFriendBg, item.mFriendId);
                    // Status 1 shows "已添加" and opens details with State "0". Status 0 or 5 shows
                    // "等待加为好友" and opens details with State "1". Any other status keeps the
                    // inflated label and gets no row click listener.
                    if(item.mNewFriendStatus == 1)
                    {
                        TextView NewFriendNameText		= (TextView)RowView.findViewById(R.id.NewFriendStateText);
                        NewFriendNameText.setText("已添加");
                        NewFriendBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String account = ClickHashMap.get(v);
                                FormItem formItem = new FormItem("SkbChatDetails");
                                Bundle parms = prepareNextFormParams(formItem);
                                parms.putString("FriendId",account);
                                parms.putString("State","0");
                                ActivityFactory.getInstance().gotoNextForm(SkbChatNewFriendsActivity.this,parms);
                            }
                        });
                    }
                    else if (item.mNewFriendStatus == 0 || item.mNewFriendStatus == 5)
                    {
                        TextView NewFriendNameText		= (TextView)RowView.findViewById(R.id.NewFriendStateText);
                        NewFriendNameText.setText("等待加为好友");
                        NewFriendBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String account = ClickHashMap.get(v);
                                FormItem formItem = new FormItem("SkbChatDetails");
                                Bundle parms = prepareNextFormParams(formItem);
                                parms.putString("FriendId",account);
                                parms.putString("State","1");
                                ActivityFactory.getInstance().gotoNextForm(SkbChatNewFriendsActivity.this,parms);
                            }
                        });
                    }
                    final RoundImageView	NewFriendIcon			= (RoundImageView)RowView.findViewById(R.id.NewFriendIcon);
                    // When OpenImage is true, the avatar field is decoded locally as base64.
                    // Otherwise it is passed to httpClientUtils, which loads the image into this
                    // row's view.
                    if(SKBMyAccounts.OpenImage == true)
                    {
                        NewFriendIcon.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(item.mNewFriendImage));
                    }
                    else
                    {
                        httpClientUtils.getInstance().httpClientDownImage(this , item.mNewFriendImage , NewFriendIcon);
                    }
                    // Held in a final local so each avatar's listener passes its own row's image
                    // value to the portrait form.
                    final String image = item.mNewFriendImage;
                    NewFriendIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FormItem formItem = new FormItem("SkbHeadPortrait");
                            Bundle parms = prepareNextFormParams(formItem);
                            parms.putString("Icon",image);
                            ActivityFactory.getInstance().gotoNextForm(SkbChatNewFriendsActivity.this,parms);
                        }
                    });
                    TextView NewFriendNameText		= (TextView)RowView.findViewById(R.id.NewFriendNameText);
                    NewFriendNameText.setText(item.mNewFriendNameNote);

                    mNewFriendLL.addView(RowView);
                }
            }
            else
            {
                DialogHint.showPromptDialogSKB(this, null , newFriends.mData);
            }
        }
        else
        {
            DialogHint.showPromptDialogSKB(this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }
}
