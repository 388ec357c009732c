/*
 * Shows incoming friend requests from FriendApplyListViewModel in a divided vertical list.
 * initData sets the title and attaches an adapter that starts empty. The observer replaces the
 * rows with each result and switches to the empty state when the result is null or empty.
 */
package com.quariria.dk.activity.friend.add;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.databinding.ActivityFriendApplysLayoutBinding;
import com.quariria.dk.widget.CustomerItemDecoration;

import java.util.ArrayList;

/** Friend requests to the user; each row can be accepted or refused while it is pending. */
public class DKFriendApplyListActivity extends DKPluginBaseActivity<ActivityFriendApplysLayoutBinding, FriendApplyListViewModel> {
    private AppliesAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_applys_layout;
    }

    @Override
    public void initData() {
        viewModel.setTitle(getString(R.string.title_friend_applies));
        adapter = new AppliesAdapter(this, new ArrayList<>());
        dataBinding.appliesView.setLayoutManager(new LinearLayoutManager(this));
        dataBinding.appliesView.addItemDecoration(new CustomerItemDecoration(this));
        dataBinding.appliesView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initData refetches the requests every time the screen
        // returns to the foreground.
        viewModel.getAppliesRequest();
    }

    @Override
    public void initObservable() {
        viewModel.appliesLiveData.observe(this, applies -> {
            adapter.notifyData(applies);
            dataBinding.setShowEmpty(applies == null || applies.isEmpty());
        });
    }
}
