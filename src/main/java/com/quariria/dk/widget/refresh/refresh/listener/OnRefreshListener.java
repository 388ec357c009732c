/*
 * Listener for a refresh request, handed the SmartRefreshLayout involved.
 */
package com.quariria.dk.widget.refresh.refresh.listener;

import com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout;

public interface OnRefreshListener {
    void onRefresh(SmartRefreshLayout refreshLayout);
}
