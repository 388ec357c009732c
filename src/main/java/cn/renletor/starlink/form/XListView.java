/*
 * Extends ListView with a text header and an optional text footer that turn a vertical finger drag
 * into refresh and load-more requests. Touch handling records where a press began. On release it
 * compares the drag against a 50 dp threshold to call the listener's onRefresh or to start a
 * load-more. A loading flag admits one load-more at a time until the host calls stopLoadMore. The
 * view keeps the list's scroll listener slot for itself and forwards scroll events to any listener
 * set from outside.
 */
package cn.renletor.starlink.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (a header) and pull-up paging (a footer). Pulling the list down
 * past its top calls onRefresh; pulling it up past its end, or tapping the footer, calls onLoadMore
 * until stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Minimum drag, in dp, before a release counts as a pull; it is converted to pixels with the
     * screen density on each release.
     */
    private static final int PULL_DISTANCE_DP = 50;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView headerView;
    private final TextView footerView;
    private IXListViewListener listener;
    private OnScrollListener outerScrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    /**
     * True from the start of a load-more until stopLoadMore; it blocks further load-more calls but
     * not refreshes.
     */
    private boolean loading;
    /**
     * Tracks whether footerView is in the list, so it is never added or removed twice.
     */
    private boolean footerAdded;
    /**
     * Y of the last ACTION_DOWN in view pixels, read on ACTION_UP.
     */
    private float downY;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp of vertical padding, e.g. 24 px at density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, pad, 0, pad);
        headerView.setText("下拉刷新");
        addHeaderView(headerView, null, false);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, pad, 0, pad);
        footerView.setText("查看更多");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Goes to the superclass directly because the override below only stores an outside
        // listener; this keeps the list reporting scroll events to this view.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        headerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // The footer is in the list only while paging is enabled.
        if (enable && !footerAdded) {
            addFooterView(footerView, null, false);
            footerAdded = true;
        } else if (!enable && footerAdded) {
            removeFooterView(footerView);
            footerAdded = false;
        }
    }

    /** Takes the refresh header out of the list. */
    public void removeHea() {
        // pullRefreshEnable is unchanged here, so a pull-down on the first row still calls
        // onRefresh.
        removeHeaderView(headerView);
    }

    /** Shows or hides the footer's hint text. */
    public void setHintViewText(boolean show) {
        footerView.setText(show ? "查看更多" : "");
    }

    public void setFootViewVist(boolean visible) {
        footerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void stopLoadMore() {
        loading = false;
    }

    private void startLoadMore() {
        // One load-more at a time: a second pull or tap while loading is ignored.
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            listener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here as well, since a child view that takes the press can keep ACTION_DOWN
            // from reaching onTouchEvent.
            downY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            float min = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            // At density 3, min is 150 px: a 200 px drag down with row 0 visible refreshes, and a
            // 200 px drag up with the last row visible starts a load-more.
            if (dy > min && getFirstVisiblePosition() == 0 && pullRefreshEnable && listener != null) {
                listener.onRefresh();
            } else if (-dy > min && getLastVisiblePosition() >= getCount() - 1) {
                startLoadMore();
            }
        }
        // The event is still passed on, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored and forwarded rather than installed, so this view stays the list's scroll
        // listener.
        outerScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
