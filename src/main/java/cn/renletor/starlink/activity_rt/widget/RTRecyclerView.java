/*
 * A RecyclerView that swaps places with a separate empty view: when its adapter has no items, the
 * empty view is shown and the list is hidden, and when it has items, the reverse. An observer is
 * moved onto each new adapter so that the swap is re-checked whenever data changes, and
 * setEmptyView re-checks at once.
 */
package cn.renletor.starlink.activity_rt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RTRecyclerView extends RecyclerView {

    private View emptyView;

    public RTRecyclerView(Context context) {
        super(context);
    }

    public RTRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Re-checks emptiness after full changes, insertions and removals, which are the notifications
     * overridden here that can change the item count.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    /**
     * Nothing happens until both an empty view and an adapter are set, so the visibility stays as
     * laid out until then.
     */
    private void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }
    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first so that its later changes no longer toggle this
        // view.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }
}
