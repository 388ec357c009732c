/*
 * Extends GridView so whole-row header and footer views can sit above and below the adapter's
 * items. setAdapter wraps the given adapter in a RowAdapter that lays out positions as header
 * rows, data cells padded to a full row, then footer rows, and that relays the wrapped adapter's
 * change events through its observer. addHeaderView and addFooterView edit live lists that
 * RowAdapter reads on every call, so views added before setAdapter still show, and views added
 * later trigger notifyDataSetChanged. The column count is read on each call, so the layout follows
 * getNumColumns.
 */
package cn.renletor.starlink.form;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header and footer views. Each header or footer takes one whole row: its
 * first cell holds the view at the grid's width, the other cells are empty spacers of its height.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * The caller's adapter; the superclass only ever sees wrapper.
     */
    private ListAdapter original;
    /**
     * Replaced on every setAdapter call and null before the first, so header and footer additions
     * made earlier notify nobody.
     */
    private RowAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View v) {
        headers.add(v);
        changed();
    }

    public void addFooterView(View v) {
        footers.add(v);
        changed();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stops the previous adapter from notifying a wrapper that is about to be dropped.
        if (original != null && wrapper != null) {
            original.unregisterDataSetObserver(wrapper.observer);
        }
        original = adapter;
        // A new wrapper is made even for a null adapter, giving a grid of headers and footers
        // only.
        wrapper = new RowAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(wrapper.observer);
        }
        super.setAdapter(wrapper);
    }

    private void changed() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    private int columns() {
        // Clamped to at least 1 so the divisions and modulo in RowAdapter never use zero or a
        // negative column count.
        return Math.max(1, getNumColumns());
    }

    /** Holds a header or footer at the grid's inner width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's own measured width minus its padding instead of the width offered
            // for the cell, so the content spans every column; the height spec passes through
            // unchanged.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** An empty cell as tall as the view it stands beside. */
    private static class Spacer extends View {
        private final View beside;

        Spacer(Context context, View beside) {
            super(context);
            this.beside = beside;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width is the width offered for the cell; height copies the neighbour's last measured
            // height, or 0 when there is no neighbour.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), beside == null ? 0 : beside.getMeasuredHeight());
        }
    }

    private class RowAdapter extends BaseAdapter {
        /**
         * Registered on the wrapped adapter, so its changes and invalidations reach the grid
         * through this wrapper.
         */
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        private int dataCount() {
            return original == null ? 0 : original.getCount();
        }

        /** Data cells plus the empty cells that complete the last data row. */
        private int dataCells() {
            int n = dataCount();
            // Example with 3 columns: 7 items give 7 + (3 - 1) % 3 = 9 cells, 6 items give 6 + 0 =
            // 6, and 0 items give 0.
            return n + (columns() - n % columns()) % columns();
        }

        @Override
        public int getCount() {
            // Example: 1 header, 1 footer, 3 columns and 7 items give (1 + 1) * 3 + 9 = 15
            // positions.
            return (headers.size() + footers.size()) * columns() + dataCells();
        }

        @Override
        public Object getItem(int position) {
            // p is the index into the wrapped adapter; header, padding and footer cells give null
            // here, -1 as the id and false for isEnabled below.
            int p = position - headers.size() * columns();
            return p >= 0 && p < dataCount() ? original.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = position - headers.size() * columns();
            return p >= 0 && p < dataCount() ? original.getItemId(p) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = position - headers.size() * columns();
            return p >= 0 && p < dataCount() && original.isEnabled(p);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header, padding and footer cells are never enabled.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // Only the wrapped adapter's types are counted; other cells report
            // IGNORE_ITEM_VIEW_TYPE below, so the grid does not recycle them.
            return original == null ? 1 : original.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int p = position - headers.size() * columns();
            return p >= 0 && p < dataCount() ? original.getItemViewType(p) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cols = columns();
            int headerCells = headers.size() * cols;
            if (position < headerCells) {
                // Example with 2 headers and 3 columns: position 4 gives header 4 / 3 = 1 and cell
                // 4 % 3 = 1, so a Spacer beside header 1.
                return rowView(headers.get(position / cols), position % cols, parent);
            }
            int p = position - headerCells;
            if (p < dataCount()) {
                // convertView goes only to the wrapped adapter; it can only come from a data cell,
                // since other cells report IGNORE_ITEM_VIEW_TYPE.
                return original.getView(p, convertView, parent);
            }
            if (p < dataCells()) {
                // A padding cell borrows the height of the last child the grid currently holds, or
                // 0 when the grid has no children yet.
                View last = parent.getChildCount() > 0 ? parent.getChildAt(parent.getChildCount() - 1) : null;
                return new Spacer(parent.getContext(), last);
            }
            // Example with the 15 positions above: position 13 gives p = 10 and f = 1, so footer
            // 0, cell 1, a Spacer.
            int f = p - dataCells();
            return rowView(footers.get(f / cols), f % cols, parent);
        }

        private View rowView(View content, int cell, ViewGroup parent) {
            // Only cell 0 holds the real view; the other cells of the row are spacers as tall as
            // it.
            if (cell > 0) {
                return new Spacer(parent.getContext(), content);
            }
            // A view can have only one parent, and a header or footer is wrapped again each time
            // its row is rebuilt, so it is first detached from its previous holder; otherwise
            // addView throws IllegalStateException.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            FullWidthLayout holder = new FullWidthLayout(parent.getContext());
            holder.addView(content);
            return holder;
        }
    }
}
