/*
 * Shows one TextView per entry of R.array.charging_appraise_tags and keeps the chosen tag codes in
 * selected, which drives each row's selected state; setTagCode replaces that set from a
 * comma-separated string and rebinds all rows.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.renletor.starlink.R;

/**
 * Tag list of a charge appraisal. Tag codes are 1-based positions in R.array.charging_appraise_tags.
 * Before appraising a tap toggles a tag and is passed to the listener; an appraised list only shows
 * the tags of the saved code string as selected.
 */
public class ChargingAppraiseAdapter extends RecyclerView.Adapter<ChargingAppraiseAdapter.ViewHolder> {
    private final String[] tags;
    private final boolean isAppraised;
    /**
     * Holds codes as strings such as "1" or "3"; a tap adds a code only after failing to remove
     * it, so taps never duplicate a code.
     */
    private final List<String> selected = new ArrayList<>();
    private FlowOnItemClickListener listener;

    public ChargingAppraiseAdapter(Context context, boolean isAppraised) {
        this.tags = context.getResources().getStringArray(R.array.charging_appraise_tags);
        this.isAppraised = isAppraised;
    }

    public void setFlowItemListener(FlowOnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTagCode(String tagCode) {
        selected.clear();
        // Entries must match the codes exactly, so "1,3" selects the first and third tags while
        // "1, 3" selects only the first.
        selected.addAll(Arrays.asList(tagCode.split(",")));
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        // 8 dp in pixels, truncated to int: density 3 gives 24 px at the sides and 12 px at top
        // and bottom.
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        return new ViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Row position 0 carries code "1", position 2 carries code "3".
        final String code = String.valueOf(position + 1);
        holder.text.setText(tags[position]);
        holder.text.setSelected(selected.contains(code));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAppraised) {
                    return;
                }
                // remove returns false when the code was absent, which turns the same tap into an
                // add.
                if (!selected.remove(code)) {
                    selected.add(code);
                }
                // The view is updated directly instead of through a rebind.
                v.setSelected(selected.contains(code));
                if (listener != null) {
                    // getAdapterPosition is -1 (RecyclerView.NO_POSITION) if the row is no longer
                    // bound when it is tapped.
                    listener.OnItemClickListener(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.length;
    }

    public interface FlowOnItemClickListener {
        void OnItemClickListener(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
