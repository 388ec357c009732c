/*
 * Renders a list of time strings, inflating a new row on every call and ignoring convertView.
 * Until position 6 has been bound once, position 3 is drawn larger in black and the others smaller
 * in grey. After that one-way switch all rows are small and grey, and each bind updates p and b to
 * record which way the list is moving.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;

public class SkbTimeTextArrayAdapter extends ArrayAdapter<String> {

    private int resourceId;

    /**
     * Stays true only until position 6 is first bound; nothing here sets it back.
     */
    private boolean inte = true;

    Context context;

    // 上次绑定的位置
    public int p = 0;

    // 是否向回滑动
    public boolean b = false;

    public int slidingValue = 1;


    public SkbTimeTextArrayAdapter(Context context, int textViewShowTimeId, String[] TimeArray) {
        super(context, textViewShowTimeId, TimeArray);
        resourceId = textViewShowTimeId;
        this.context = context;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        String TXT = getItem(position);
        // Each call inflates a new row, so no styling from an earlier row carries over.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

        if (inte == true) {

            // Position 3 is the middle of the first seven rows, 0 through 6.
            if (position != 3) {
                ((TextView) view.findViewById(R.id.TimeText)).setTextSize(14);
                ((TextView) view.findViewById(R.id.TimeText)).setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grey_text_color, null));
            } else {
                ((TextView) view.findViewById(R.id.TimeText)).setTextSize(16);
                ((TextView) view.findViewById(R.id.TimeText)).setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black, null));
            }
            ((TextView) view.findViewById(R.id.TimeText)).setText(TXT);
            if (position == 6) {
                inte = false;
            }
        } else {

            // Moving forward stores six below the new position; moving back stores the position
            // itself. With p at 0, binding 9 gives b false and p 3, then binding 2 gives b true
            // and p 2.
            if (position > p) {
                b = false;
                p = position - 6;
            } else {
                b = true;
                p = position;
            }

            ((TextView) view.findViewById(R.id.TimeText)).setTextSize(14);
            ((TextView) view.findViewById(R.id.TimeText)).setTextColor(context.getResources().getColor(R.color.grey_text_color));
            ((TextView) view.findViewById(R.id.TimeText)).setText(TXT);


        }
        return view;
    }
}
