/*
 * Supplies date strings to a list, inflating a fresh row from the given layout on every getView
 * call and putting the text into TimeText. Until position 6 has been drawn once, rows get explicit
 * size and color. After that, getView only sets the text and updates the public fields p and b.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;

public class SkbDateTextAdapter  extends ArrayAdapter<String> {
    private int resourceId;
    Context context;
    private boolean inte=true;

   public int p = 0;
   public boolean b=false;

    public int slidingValue=1;

    public SkbDateTextAdapter(Context context , int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context=context;
    }

    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
        String Date=getItem(position);

        View view= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
        // inte starts true and turns false for good once position 6 is drawn during this pass.
        // With fewer than seven items it stays true. Later rows keep the layout's default text
        // size and color.
        if (inte){
            // the first pass highlights the middle entry
            if (position!=3) {
                ((TextView) view.findViewById(R.id.TimeText)).setTextSize(14);
                ((TextView) view.findViewById(R.id.TimeText)).setTextColor(ResourcesCompat.getColor(context.getResources(),R.color.grey_text_color,null));
            }else {
                ((TextView) view.findViewById(R.id.TimeText)).setTextSize(16);
                ((TextView) view.findViewById(R.id.TimeText)).setTextColor(ResourcesCompat.getColor(context.getResources(),R.color.black,null));
            }

            TextView textView = (TextView) view.findViewById(R.id.TimeText);
            textView.setText(Date);



            if (position==6){
                inte=false;
            }

        }else {
            // With p at 0, position 10 sets b false and p to 4. A following call for position 4 or
            // lower then sets b true and p to that position.
            if (position > p) {
                b = false;
                p = position-6;
            } else {
                b = true;
                p = position;
            }
            TextView textView = (TextView) view.findViewById(R.id.TimeText);
            textView.setText(Date);
        }

        return  view;

    }
}
