/*
 * Asks ContactViewModel for the phone's contacts and keeps the last full list in allItems. The
 * search box either restores that list for a blank query or asks the view model to filter it. Both
 * the full list and search results reach the adapter through show, which also toggles the empty
 * state.
 */
package com.quariria.dk.activity.friend.contact;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.databinding.ActivityContactLayoutBinding;

import java.util.ArrayList;

/**
 * The phone's contacts under letter headers, searchable by name, number or pinyin; a tap returns
 * the contact ("contactBean") to the add-friend screen.
 */
public class ContactListActivity extends DKPluginBaseActivity<ActivityContactLayoutBinding, ContactViewModel> {
    /**
     * Replaced, never mutated, on each contact load, so every search filters the latest full list.
     */
    private ArrayList<ContactItem> allItems = new ArrayList<>();
    private ContactAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_layout;
    }

    @Override
    public void initData() {
        viewModel.setTitle(getString(R.string.title_contacts));
        adapter = new ContactAdapter(this, new ArrayList<>());
        dataBinding.contactView.setLayoutManager(new LinearLayoutManager(this));
        dataBinding.contactView.setAdapter(adapter);
        dataBinding.searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().trim();
                // Trimming makes a query of only spaces count as blank, which restores the full
                // list without a view-model call.
                if (query.isEmpty()) {
                    show(allItems);
                } else {
                    viewModel.filterData(allItems, query);
                }
            }
        });
        viewModel.getPhoneContacts(this);
    }

    @Override
    public void initObservable() {
        viewModel.contactLiveData.observe(this, items -> {
            // A null load becomes an empty list, so show and filterData never receive null.
            allItems = items == null ? new ArrayList<>() : items;
            // A new load replaces the screen with the full list even when a query is still in the
            // box.
            show(allItems);
        });
        viewModel.searchLiveData.observe(this, this::show);
    }

    private void show(ArrayList<ContactItem> items) {
        adapter.notifyData(items);
        dataBinding.setShowEmpty(items.isEmpty());
    }
}
