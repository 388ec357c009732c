/*
 * Lists the user's family and friends from FriendsViewModel and shows a badge with the number of
 * pending friend requests; both are refetched on every onResume. Each friends result is flattened
 * into header strings and FriendBean rows for FriendsAdapter. Whether a tap returns the friend as
 * a result or opens its info page is fixed once in initData from the launching intent. The menu
 * opens the add-friend screen, and gotoApplies opens the request list.
 */
package com.quariria.dk.activity.friend.list;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.activity.friend.add.DKAddFriendActivity;
import com.quariria.dk.activity.friend.add.DKFriendApplyListActivity;
import com.quariria.dk.activity.friend.info.DKFriendInfoActivity;
import com.quariria.dk.databinding.ActivityFriendsLayoutBinding;
import com.quariria.dk.http.response.RoleType;
import com.quariria.dk.http.response.friends.FriendBean;
import com.quariria.dk.widget.CustomerItemDecoration;

import java.util.ArrayList;

/**
 * Friends and family of the user. Opened with "dk_select_friend" it returns the tapped friend
 * ("dk_friendBean") to the share screen; otherwise a tap opens the friend's page.
 */
public class DKFriendsListActivity extends DKPluginBaseActivity<ActivityFriendsLayoutBinding, FriendsViewModel> {
    private boolean selectMode;
    private final FriendsAdapter adapter = new FriendsAdapter(this::onFriendClick);

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_layout;
    }

    @Override
    public void initData() {
        // A missing extra means false, which is the browsing mode.
        selectMode = getIntent().getBooleanExtra("dk_select_friend", false);
        viewModel.setTitle(getString(selectMode ? R.string.title_select_friend : R.string.title_friends));
        viewModel.setMenuText(getString(R.string.friends_add_tv));
        dataBinding.friendsView.setLayoutManager(new LinearLayoutManager(this));
        dataBinding.friendsView.addItemDecoration(new CustomerItemDecoration(this));
        dataBinding.friendsView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.getFriends();
        viewModel.getPendingApplyCount();
    }

    @Override
    public void initObservable() {
        viewModel.friendsLiveData.observe(this, friends -> {
            ArrayList<Object> items = new ArrayList<>();
            if (friends != null) {
                // Family always comes before friends, whatever the server order. A friend with any
                // other role type appears in neither group.
                addGroup(items, friends, RoleType.FAMILY.getType(), getString(R.string.family_group));
                addGroup(items, friends, RoleType.FRIEND.getType(), getString(R.string.friend_group));
            }
            adapter.setItems(items);
            // The list is empty when friends is null or no one has a family or friend role.
            dataBinding.setShowEmpty(items.isEmpty());
        });
        viewModel.pendingCountLiveData.observe(this, count -> {
            // A null, zero or negative count clears and hides the badge; a count of 3 shows "3".
            dataBinding.applyCountTv.setText(count != null && count > 0 ? String.valueOf(count) : "");
            dataBinding.applyCountTv.setVisibility(count != null && count > 0 ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Adds the title only before the first matching friend and keeps the server order. For
     * example, [friend F, family A, family B] with role family gives [title, A, B].
     */
    private static void addGroup(ArrayList<Object> items, ArrayList<FriendBean> friends, int role, String title) {
        boolean first = true;
        for (FriendBean f : friends) {
            if (f.getRoleType() == role) {
                if (first) {
                    items.add(title);
                    first = false;
                }
                items.add(f);
            }
        }
    }

    private void onFriendClick(FriendBean friend) {
        if (selectMode) {
            Intent data = new Intent();
            data.putExtra("dk_friendBean", friend);
            setResult(RESULT_OK, data);
            finish();
        } else {
            Intent intent = new Intent(this, DKFriendInfoActivity.class);
            intent.putExtra("dkPhoneNo", friend.getPhoneNo());
            startActivity(intent);
        }
    }

    @Override
    public void menuClick(View view) {
        startActivity(DKAddFriendActivity.class);
    }

    public void gotoApplies(View view) {
        startActivity(DKFriendApplyListActivity.class);
    }
}
