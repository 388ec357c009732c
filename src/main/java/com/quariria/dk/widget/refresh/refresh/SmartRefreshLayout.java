/*
 * Watches drags in onInterceptTouchEvent. After a down event, a move farther than the threshold
 * takes over the gesture when the content is at its top (for a downward pull) or its bottom (for
 * an upward pull). The release in onTouchEvent then fires the matching listener. The refreshing
 * and loading flags block a second start until the caller clears them after each completed task.
 */
package com.quariria.dk.widget.refresh.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.quariria.dk.widget.refresh.refresh.listener.OnLoadMoreListener;
import com.quariria.dk.widget.refresh.refresh.listener.OnRefreshListener;

/**
 * Vertical container with pull-down-to-refresh and pull-up-to-load-more: a drag past the
 * threshold while the content cannot scroll further starts the matching listener, and
 * finishRefresh/finishLoadMore end it.
 */
public class SmartRefreshLayout extends LinearLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int threshold;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Four touch slops, so a pull must be clearly longer than a tap's jitter: a slop of 24 px
        // gives 96 px.
        threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as if the user had pulled down. */
    public void autoRefresh() {
        if (enableRefresh && !refreshing && refreshListener != null) {
            // Set before the listener runs, so a second call during the callback finds refreshing
            // true and does nothing.
            refreshing = true;
            refreshListener.onRefresh(this);
        }
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loading = false;
    }

    /**
     * The scrolling content is the first visible child that is not the ClassicsHeader; null when
     * there is none.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && !(child instanceof com.quariria.dk.widget.refresh.refresh.header.ClassicsHeader)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View content = content();
            // A downward pull with the content already at its top, or with no content. Returning
            // enableRefresh claims the gesture only when refreshing is allowed.
            if (dy > threshold && (content == null || !content.canScrollVertically(-1))) {
                return enableRefresh;
            }
            // An upward pull needs content that cannot scroll any further down.
            if (dy < -threshold && content != null && !content.canScrollVertically(1)) {
                return enableLoadMore;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            // autoRefresh itself checks the enable flag, a running refresh and the listener.
            if (dy > threshold) {
                autoRefresh();
            } else if (dy < -threshold && enableLoadMore && !loading && loadMoreListener != null) {
                loading = true;
                loadMoreListener.onLoadMore(this);
            }
        }
        // Returning true keeps the touch stream coming to this view, so the up event arrives.
        return true;
    }
}
