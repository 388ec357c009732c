/*
 * Turns a list of FormItem records into list rows, with one layout for each item kind. The low
 * twelve bits of an item's type pick the kind. getItemViewType and getView must agree on those
 * bits, so that a recycled row always arrives with the layout its kind expects. Bit 0x1000 only
 * asks setPadding for a wider left inset. getView inflates or reuses a row, applies padding, then
 * runs one binding branch per kind that fills text, icons, checkboxes and dividers from the item's
 * value, extra, flags and map; kind 6 checkboxes write their state back into the shared list,
 * which isChecked later scans.
 */
package cn.renletor.starlink.form;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.DateUtils;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

public class FormAdapter extends BaseAdapter {
	Context context;
	/**
	 * Backing list shared with the caller by reference. updateItems replaces it, and the kind 6
	 * checkbox listener writes checked state into its items.
	 */
	ArrayList<FormItem> mItems;
	/**
	 * Layout used for kind 2 and for every kind that has no layout of its own.
	 */
	int mResource;
	LayoutInflater mInflater;
	
	public FormAdapter(Context context, ArrayList<FormItem> items){
		this.context = context;
		this.mItems = items;
		mResource = R.layout.formitem_default;
		// Kind 14 rows also cast this same context to RadioGroup.OnCheckedChangeListener, so the
		// context must implement that interface whenever such rows appear.
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Swaps in the new list by reference, not by copy, and triggers a redraw. Passing null makes
	 * getCount report zero rows.
	 */
	public void updateItems(ArrayList<FormItem> items){
		this.mItems = items;
		notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount(){
		// A null list counts as empty, so the list shows no rows and has no position to ask
		// getItem for.
		return ((null != mItems) ? mItems.size() : 0);
	}
	
	@Override
	public Object getItem(int position){
		// There is no null or range check here; the list only asks for positions below getCount.
		return mItems.get(position);
	}
	
	@Override
	public long getItemId(int position){
		// Ids are positions, so an item's id changes whenever items are inserted or removed before
		// it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Must stay in step with the switch in getView. The view type decides which recycled
		// layout comes back as convertView, so a kind added there needs a case here too, with a
		// value below getViewTypeCount.
		final FormItem item = mItems.get(position);
		int type = 0;
		
		// known item types map to their own view type, everything else to 0
		switch(item.getType()&0xfff){
		case 1:
		case 2:
		case 3:
		case 6:
		case 10:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
			// Masking drops the 0x1000 padding flag, so 0x1006 and 6 share view type 6. Unlisted
			// kinds such as 4 fall into type 0 with the default layout, in a pool separate from
			// type 2 even though both inflate mResource.
			type = item.getType()&0xfff;
			break;
		}
		
		return (type);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FormItem item = mItems.get(position);
		View view;
		
		// The masked kind drives both the layout choice and the binding branch. The full type is
		// kept for setPadding and for the squeeze check in the shared branch.
		int type = item.getType()&0xfff;
		// A recycled row is reused as it is, and its layout matches because it shares this view
		// type. Every branch below must therefore reset anything a previous item may have shown,
		// hidden or recolored.
		if(null != convertView){
			view = convertView;
		}
		else{
			switch(type){
			case 1:
				view = mInflater.inflate(R.layout.formitem_label, parent, false);
				break;

			case 2:
				view = mInflater.inflate(mResource, parent, false);
				break;

			case 3:
				view = mInflater.inflate(R.layout.formitem_link_detail, parent, false);
				break;

			case 6:
				view = mInflater.inflate(R.layout.formitem_checkbox, parent, false);
				break;

			case 10:
				view = mInflater.inflate(R.layout.formitem_label_with_header, parent, false);
				break;
						
			case 12:
				view = mInflater.inflate(R.layout.formitem_subtitle, parent, false);
				break;
				
			case 13:
				view = mInflater.inflate(R.layout.formitem_footer, parent, false);
				break;

			case 14:
				view = mInflater.inflate(R.layout.formitem_radio_group, parent, false);
				break;
				
			case 15:
				view = mInflater.inflate(R.layout.formitem_label_medium, parent, false);
				break;

			case 16:
				view = mInflater.inflate(R.layout.formitem_right_align_link_detail, parent, false);
				break;

			case 17:
				view = mInflater.inflate(R.layout.formitem_right_align_label, parent, false);
				break;

			case 18:
				view = mInflater.inflate(R.layout.formitem_dmail_list_label, parent, false);
				break;

			// Kinds 19 and 20 share one layout but are separate view types, so their recycled rows
			// never cross over.
			case 19:
			case 20:
				view = mInflater.inflate(R.layout.formitem_dmail_edit_label, parent, false);
				break;

			case 21:
				view = mInflater.inflate(R.layout.formitem_dmail_more_read, parent, false);
				break;
				
			case 22:
				view = mInflater.inflate(R.layout.formitem_time_result_label, parent, false);
				break;
				
			case 23:
				view = mInflater.inflate(R.layout.formitem_mycarinfo_fugage_row, parent, false);
				break;
				
			case 24:
				view = mInflater.inflate(R.layout.formitem_mycarinfo_row, parent, false);
				break;
				
			case 25:
				view = mInflater.inflate(R.layout.formitem_mycarinfo_remote_check_row, parent, false);
				break;
			
			case 26:
				view = mInflater.inflate(R.layout.formitem_mycar_health_check_warning_row, parent, false);
				break;
				
			case 27:
				view = mInflater.inflate(R.layout.formitem_check_value_label, parent, false);
				break;

			case 28:
				view = mInflater.inflate(R.layout.formitem_right_align_label_carfinder, parent, false);
				break;
			
			case 29:
				view = mInflater.inflate(R.layout.formitem_mycar_warning_notice_row, parent, false);
				break;

			// Same layout as kind 18, but bound by the kind 30/31 branch with different map keys.
			case 30:
				view = mInflater.inflate(R.layout.formitem_dmail_list_label, parent, false);
				break;
				
			case 31:
				view = mInflater.inflate(R.layout.formitem_dmail_edit_label, parent, false);
				break;

			case 32:
				view = mInflater.inflate(R.layout.formitem_elexus_vehicle_radio, parent, false);
				break;

			case 33:
				view = mInflater.inflate(R.layout.formitem_mycarinfo_insurance_point_row, parent, false);
				break;

			case 34:
				view = mInflater.inflate(R.layout.form_item_ops_receives, parent, false);
				break;

			case 35:
				view = mInflater.inflate(R.layout.form_item_g_memory, parent, false);
				break;

			case 36:
				view = mInflater.inflate(R.layout.item_careless_history_detail, parent, false);
				break;
				
			// Unlisted kinds fall back to the default layout, matching view type 0.
			default:
				view = mInflater.inflate(mResource, parent, false);
				break;
			}
		}
		
		//边框Padding
		this.setPadding(view, item.getType());
		
		// Plain checkbox row. The new listener is attached before setChecked, so restoring this
		// item's state only reaches this row's listener and not one left by the item that last
		// used the view. After that, user toggles are written into the shared list at this
		// position.
		if(type == 6)
		{
			CheckBox check = (CheckBox)view.findViewById(R.id.form_check);
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
					mItems.get(position).setChecked(isChecked);
				}
			});
			check.setTag(position);
			check.setEnabled(item.isEditable());
			check.setChecked(item.isChecked());
			
			TextView txtView = (TextView)view.findViewById(R.id.itemText);
        	// View.VISIBLE is 0, so this test matches the visible == 0 tests in the other
        	// branches.
        	if(item.visible == View.VISIBLE){
        		txtView.setVisibility(View.VISIBLE);
        		this.setPadding(txtView, item.getType());
        		txtView.setText(Html.fromHtml(item.getValue()), TextView.BufferType.SPANNABLE);
        	}
        	else
        		txtView.setVisibility(View.GONE);
        	
        	// The summary shows only when the row is visible and extra is non-empty. Its layout
        	// may lack the view, hence the null checks.
        	if(item.visible != View.VISIBLE
					|| item.getExtra() == null
					|| item.getExtra().equals("")) {
    			TextView tv = (TextView)view.findViewById(R.id.itemSummary);
    			if(tv != null){
    				tv.setVisibility(View.GONE);
    			}
    		}
    		else{
    			TextView tv = (TextView)view.findViewById(R.id.itemSummary);
    			if(tv != null){
    				this.setPadding(tv, item.getType());
	    			tv.setVisibility(View.VISIBLE);
	    			tv.setText(Html.fromHtml(item.getExtra()), TextView.BufferType.SPANNABLE);
    			}
    		}
		}
        else if(type == 12)//文字标题
        {
        	TextView txtView = (TextView)view.findViewById(R.id.itemText);
    		txtView.setText(Html.fromHtml(item.getValue()), TextView.BufferType.SPANNABLE);
    		// Any visible value other than 0 (View.VISIBLE) hides the title.
    		if(item.visible == 0)
    			txtView.setVisibility(View.VISIBLE);
    		else
    			txtView.setVisibility(View.GONE);
        }
        else if(type == 13)
        {
        	// the footer layout needs no binding
        }
        else if(type == 14)
        {
        	// On/off row with two radio buttons and an image that mirrors them, driven by the
        	// item's state string "radioCheckOn" or "radioCheckOff". Any other string leaves the
        	// buttons and image as the recycled view had them.
        	RadioGroup radioGroup=(RadioGroup)view.findViewById(R.id.form_radio_group);
        	final View lens=view.findViewById(R.id.view_lens);
        	
        	final RadioButton radioBtnOn = (RadioButton)radioGroup.findViewById(R.id.RadioButtonOn);        	
        	final RadioButton radioBtnOff = (RadioButton)radioGroup.findViewById(R.id.RadioButtonOff);
        	final ImageView area_state = (ImageView)view.findViewById(R.id.area_state);
        	
        	// The click flips the buttons using the state stored in the item, not the buttons'
        	// current state. Checking a button inside the group notifies the group's listener, the
        	// context, and that is where the change can reach the item.
        	area_state.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(item.isRadioCheckState().equals("radioCheckOn"))
        			{
        				radioBtnOn.setChecked(false);
        				radioBtnOff.setChecked(true);
        				area_state.setImageResource(R.drawable.button_unchecked);
        			}
        			else if(item.isRadioCheckState().equals("radioCheckOff"))
        			{
        				radioBtnOn.setChecked(true);
        				radioBtnOff.setChecked(false);
        				area_state.setImageResource(R.drawable.button_checked);
        			}					
				}
        	});
        	
          	// The tag carries the item id so that the single listener in the context can tell
          	// which row changed.
          	radioGroup.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) context);
          	radioGroup.setTag(item.getId());
          	radioGroup.setEnabled(item.isEditable());
          	radioBtnOn.setEnabled(item.isEditable());
          	radioBtnOff.setEnabled(item.isEditable());
          	area_state.setEnabled(item.isEditable());
          
        	// The group listener is already attached at this point, so restoring the buttons here
        	// also notifies the context.
        	if(item.isRadioCheckState().equals("radioCheckOn"))
        	{
        		radioBtnOn.setChecked(true);
        		radioBtnOff.setChecked(false);
        		area_state.setImageResource(R.drawable.button_checked);    			
        	}
        	else if(item.isRadioCheckState().equals("radioCheckOff"))
        	{
        		radioBtnOn.setChecked(false);
        		radioBtnOff.setChecked(true);
        		area_state.setImageResource(R.drawable.button_unchecked);
        	}    	
        	
        	TextView txtView = (TextView)view.findViewById(R.id.itemText);
    		if(item.visible == 0)
    		{
    			txtView.setVisibility(View.VISIBLE);
    			this.setPadding(txtView, item.getType());
    			txtView.setText(Html.fromHtml(item.getValue()), TextView.BufferType.SPANNABLE);
    		}
    		else
    			txtView.setVisibility(View.GONE);
    		
    		// The divider under the row is hidden only on the last position. For example, with 5
    		// items only position 4 has none.
    		if(position!=mItems.size()-1)
    			lens.setVisibility(View.VISIBLE);
    		else
    			lens.setVisibility(View.GONE);
    		
        }
		else if(type == 18 || type == 19 || type == 20)//Dmail通知列表
		{
			// Mail list rows. Kind 19 enables its checkbox only for status "3", kinds 18 and 20
			// only for "0" or "1", and other codes show a disabled box. status_code is compared
			// without a null check, so these items need it in their map.
			CheckBox check = (CheckBox)view.findViewById(R.id.form_check);
			if(check != null)
			{
				check.setVisibility(View.VISIBLE);
				String status_code=(String)item.map.get("status_code");
				if(type == 19)//Dmail
				{
					if(status_code.equals("3"))
					{
						// A no-op listener replaces any earlier one, so setChecked below does not
						// fire a listener from the row's previous item. The position tag
						// identifies the row's item.
						check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
							}
						});
						check.setEnabled(item.isEditable());
					}
					else
					{
						check.setEnabled(false);
					}
					check.setTag(position);
					check.setChecked(item.isChecked());
				}
				else//RSF
				{
					if(status_code.equals("0") || status_code.equals("1"))
					{
						check.setVisibility(View.VISIBLE);
						check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
							}
						});
						check.setEnabled(item.isEditable());
					}
					else
					{
						check.setEnabled(false);
					}
					check.setTag(position);
					check.setChecked(item.isChecked());
				}
			}

			// The status icon appears only when both a class code and a non-empty status exist.
			// Otherwise it turns INVISIBLE and keeps its space.
			ImageView status_icon = (ImageView)view.findViewById(R.id.imageStatus);
			if(status_icon != null)
			{
				String task_class_code=(String)item.map.get("composition_class_code");
				if(task_class_code != null)
				{
					String status_code=(String)item.map.get("status_code");
					if(status_code != null && !status_code.equals(""))
					{
						status_icon.setVisibility(View.VISIBLE);
						LinearLayout bg = (LinearLayout)view.findViewById(R.id.itemBackground);
						if(status_icon != null)
						{
							// A value of "2" picks icons by class and status. Any other value gets
							// the read icon on a white background.
							if(item.getValue().equals("2"))
							{
								// indexOf matches any class code that is a substring of "012". For
								// example, "1" or "12" choose the rm icons, while "5" chooses the
								// dm icons.
								if("012".indexOf(task_class_code) > -1)
								{
									// Status "3" means read: read icon on white. Any other status
									// gives the unread icon on light gray.
									if(status_code.equals("3"))
									{
										status_icon.setImageResource(R.drawable.lx_mail_icon_rm_read);
										bg.setBackgroundResource(R.drawable.bg_dmail_white_select);
									}						
									else
									{
										status_icon.setImageResource(R.drawable.lx_mail_icon_rm_unread);
										bg.setBackgroundResource(R.drawable.bg_dmail_ltgray_select);
									}
										
								}
								else
								{
									if(status_code.equals("3"))
									{
										status_icon.setImageResource(R.drawable.lx_mail_icon_dm_read);
										bg.setBackgroundResource(R.drawable.bg_dmail_white_select);
									}						
									else
									{
										status_icon.setImageResource(R.drawable.lx_mail_icon_dm_unread);
										bg.setBackgroundResource(R.drawable.bg_dmail_ltgray_select);
									}
								}
							}
							else
							{
								status_icon.setImageResource(R.drawable.lx_mail_icon_dm_read);//read
								bg.setBackgroundResource(R.drawable.bg_dmail_white_select);
							}
						}
					}
					else
					{
						status_icon.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					status_icon.setVisibility(View.INVISIBLE);
				}
			}
			
			ImageView reply_icon = (ImageView)view.findViewById(R.id.imageReply);
			if(reply_icon != null)
			{
				String reply_flg=(String)item.map.get("reply_flg");
				if(reply_flg != null && !reply_flg.equals(""))
				{
					// The reply icon is shown only when the value is "2" and the flag is "1".
					if(item.getValue().equals("2"))
					{
						if(reply_flg.equals("1"))
						{
							reply_icon.setImageResource(R.drawable.lx_mail_icon_dm_reply);
							reply_icon.setVisibility(View.VISIBLE);
						}
						else
						{
							reply_icon.setVisibility(View.INVISIBLE);
						}
					}
				}
				else
				{
					reply_icon.setVisibility(View.INVISIBLE);
				}
			}
			
			// Subject, store and date turn INVISIBLE rather than GONE when missing, so the row's
			// columns keep their positions.
			TextView txtView = (TextView)view.findViewById(R.id.itemSubject);
			if(txtView != null)
			{
				String subject=(String)item.map.get("subject");
				if(subject != null && !subject.equals(""))
				{
					txtView.setText(subject);
					txtView.setVisibility(View.VISIBLE);
				}
				else
				{
					txtView.setVisibility(View.INVISIBLE);
				}
			}
			
			txtView = (TextView)view.findViewById(R.id.itemStore);
			if(txtView != null)
			{
				String store_name=(String)item.map.get("store_name");
				if(store_name != null && !store_name.equals(""))
				{
					txtView.setText(store_name);
					txtView.setVisibility(View.VISIBLE);
				}
				else
				{
					txtView.setVisibility(View.INVISIBLE);
				}
			}
			
			txtView = (TextView)view.findViewById(R.id.itemDate);
			if(txtView != null)
			{
				String date_registered=(String)item.map.get("date_registered");
				if(date_registered != null && !date_registered.equals(""))
				{
					txtView.setText(date_registered);
					txtView.setVisibility(View.VISIBLE);
				}
				else
				{
					txtView.setVisibility(View.INVISIBLE);
				}
			}
		}// E：Dmail通知列表
        else if(type == 21)//更多的
        {
        	// The read-more button is made visible on every bind.
        	Button btn =(Button)view.findViewById(R.id.ButtonReadMore);
        	btn.setVisibility(View.VISIBLE);
        }
       else if(type == 23)//进度条：字符串的值转换为int
       {
    	   TextView txtView = (TextView)view.findViewById(R.id.itemLabel);
    	   View lineBottom=view.findViewById(R.id.view_lens);
	   			if (txtView != null) {
	                String header = (String) item.map.get("header");
	                if (header == null || header.equals("")) {
	                    txtView.setVisibility(View.GONE);
	                } else {
	                    txtView.setText(header);
	                    txtView.setVisibility(View.VISIBLE);
	                }
	            }
	          // The value is parsed to an int, which sets both the bar position and the choice of
	          // drawable below.
	          ProgressBar progressRankBar = (ProgressBar)view.findViewById(R.id.FUGAGE_Bar);
	          int progress = Utility.parseInt(item.getValue());
	          progressRankBar.setProgress(progress);
	          if(progressRankBar!=null){
		          // Color bands: 31 to 100 green, 16 to 30 the plain drawable, 15 or less
		          // (negatives included) red. For example, 45 is green, 20 is plain and 15 is red.
		          // Above 100 no band matches, so the drawable from an earlier bind stays.
		          if (progress> 30 && progress <= 100) {
		              progressRankBar.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.progress_mini_green, null));
		          } else if (progress> 15 && progress <= 30) {
		              progressRankBar.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.progress_mini, null));
		          } else if (progress<=15) {
		              progressRankBar.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.progress_mini_red, null));
		          }
	          }
	          // Same rule as other rows: the bottom divider is hidden only on the last position.
	          if(position!=mItems.size()-1)
   			     lineBottom.setVisibility(View.VISIBLE);
   		  else
   			     lineBottom.setVisibility(View.GONE);
	
       }
       else if(type == 24)//我的车信息
       {
    	   // Car info row with an optional header label, an HTML value, and a bottom divider that
    	   // is hidden on the last row.
    	   TextView txtLabel = (TextView)view.findViewById(R.id.itemLabel);
    	   View lineBottom=view.findViewById(R.id.view_lens);
    	   
	   	   	if (txtLabel != null) {
				String header = (String) item.map.get("header");
				if (header == null || header.equals("")) {
					txtLabel.setVisibility(View.GONE);
				} else {
					txtLabel.setText(header);
					txtLabel.setVisibility(View.VISIBLE);
				}
			}
       	
    	   TextView txtView = (TextView)view.findViewById(R.id.itemText);
    	   if(item.visible == 0)
    	   {
    		   txtView.setVisibility(View.VISIBLE);
    		   this.setPadding(txtView, item.getType());
    		   txtView.setText(Html.fromHtml(item.getValue()), TextView.BufferType.SPANNABLE);
    	   }
    	   else
    		   txtView.setVisibility(View.GONE);
    	   
    	   if(position!=mItems.size()-1)
    		   lineBottom.setVisibility(View.VISIBLE);
    	   else
    			lineBottom.setVisibility(View.GONE);
       }
		else if(type == 25)
		{
			// The yellow warning icon shows only when action is non-empty and the row is visible.
			// Otherwise it turns INVISIBLE and keeps its slot.
			ImageView statusWarning = (ImageView)view.findViewById(R.id.arrow);
			View lineBottom=view.findViewById(R.id.view_line1);
		   
			if(statusWarning != null)
			{
				if(!item.getAction().equals("") && item.visible == 0)
				{
					statusWarning.setImageResource(R.drawable.lx_warning_yellow);
					statusWarning.setVisibility(View.VISIBLE);
				}
				else
				{
					statusWarning.setVisibility(View.INVISIBLE);
				}
			}
			
            TextView txtLabel = (TextView)view.findViewById(R.id.itemLabel);
            if (txtLabel != null) {
                String header = (String) item.map.get("header");
                if (header == null || header.equals("")) {
					txtLabel.setVisibility(View.GONE);
                } else {
                	txtLabel.setText(header);
                	txtLabel.setVisibility(View.VISIBLE);
                }
            }

            TextView txtView = (TextView)view.findViewById(R.id.itemText);
            if(item.visible == 0)
            {
                txtView.setVisibility(View.VISIBLE);
                this.setPadding(txtView, item.getType());
                // The first bind stores the layout's own text colors in the tag, so that later
                // binds of a reused view can restore them after a black override. Nothing else may
                // use this view's tag.
                if (txtView.getTag() == null) txtView.setTag(txtView.getTextColors());
                // The length counts encoded bytes of the raw value, markup included, not
                // characters. With Android's UTF-8 default, 21 ASCII letters or 7 CJK characters
                // (3 bytes each) reach the threshold and turn the text black.
                if (item.getValue().trim().getBytes().length >= 21) {
                	txtView.setTextColor(ResourcesCompat.getColorStateList(context.getResources(),android.R.color.black, null));
                } else {
                	txtView.setTextColor((ColorStateList) txtView.getTag());
                }
                txtView.setText(Html.fromHtml(item.getValue()), TextView.BufferType.SPANNABLE);
            }
            else
                txtView.setVisibility(View.GONE);

			if(position!=mItems.size()-1)
				lineBottom.setVisibility(View.VISIBLE);
			else
				lineBottom.setVisibility(View.GONE);
		}
		else if(type == 36)//粗心历史详情
		{
			// Same binding as kind 25, except that a hidden warning icon is GONE and frees its
			// space.
			ImageView statusWarning = (ImageView)view.findViewById(R.id.arrow);
			View lineBottom=view.findViewById(R.id.view_line1);
		   
			if(statusWarning != null)
			{
				if(!item.getAction().equals("") && item.visible == 0)
				{
					statusWarning.setImageResource(R.drawable.lx_warning_yellow);
					statusWarning.setVisibility(View.VISIBLE);
				}
				else
				{
					statusWarning.setVisibility(View.GONE);
				}
			}
			
            TextView txtLabel = (TextView)view.findViewById(R.id.itemLabel);
            if (txtLabel != null) {
                String header = (String) item.map.get("header");
                if (header == null || header.equals("")) {
					txtLabel.setVisibility(View.GONE);
                } else {
                	txtLabel.setText(header);
                	txtLabel.setVisibility(LinearLayout.VISIBLE);
                }
            }

            TextView txtView = (TextView)view.findViewById(R.id.itemText);
            if(item.visible == 0)
            {
                txtView.setVisibility(View.VISIBLE);
                this.setPadding(txtView, item.getType());
                if (txtView.getTag() == null) txtView.setTag(txtView.getTextColors());
                if (item.getValue().trim().getBytes().length >= 21) {
                	txtView.setTextColor(ResourcesCompat.getColorStateList(context.getResources(),android.R.color.black, null));
                } else {
                	txtView.setTextColor((ColorStateList) txtView.getTag());
                }
                txtView.setText(Html.fromHtml(item.getValue()), TextView.BufferType.SPANNABLE);
            }
            else
                txtView.setVisibility(View.GONE);

			if(position!=mItems.size()-1)
				lineBottom.setVisibility(View.VISIBLE);
			else
				lineBottom.setVisibility(View.GONE);
		}//END:粗心历史详情
		else if(type == 26)
		{
			// The icon is hidden first so a recycled row never keeps a previous icon. It is shown
			// again only for a positive resource id stored under ICON_ID, which must be an
			// Integer.
			ImageView staleIcon = (ImageView)view.findViewById(R.id.itemIcon);
			if(staleIcon != null) staleIcon.setVisibility(View.GONE);
			if(item.map.get("ICON_ID") != null)
			{
				int iconId = (Integer)item.map.get("ICON_ID");
				if(iconId > 0)
				{
					ImageView iconView = (ImageView)view.findViewById(R.id.itemIcon);
					if(iconView != null)
					{
						iconView.setImageResource(iconId);
						iconView.setVisibility(View.VISIBLE);
					}
				}
			}
			
			TextView txtView = (TextView)view.findViewById(R.id.itemText);
        	// Text and summary are set as plain strings here, so any HTML in value or extra is
        	// shown literally.
        	if(item.visible == View.VISIBLE)
        	{
        		txtView.setText(item.getValue());
        		txtView.setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		txtView.setVisibility(View.GONE);
        	}
        	
        	if(item.visible == View.VISIBLE
					&& item.getExtra() != null
					&& !item.getExtra().equals("")) {
    			TextView tv = (TextView)view.findViewById(R.id.itemSummary);
    			if(tv != null){
	    			tv.setText(item.getExtra());
	    			tv.setVisibility(View.VISIBLE);
    			}
    		}
    		else{
    			TextView tv = (TextView)view.findViewById(R.id.itemSummary);
    			if(tv != null){
	    			tv.setVisibility(View.GONE);
    			}
    		}
			
			ImageView arrowView = (ImageView)view.findViewById(R.id.arrow);
			if(arrowView != null){
				if(item.isSelectable() && item.visible == View.VISIBLE) {
					arrowView.setImageResource(R.drawable.me_arrow_rigth);
					arrowView.setVisibility(View.VISIBLE);
				}
				else{
					arrowView.setVisibility(View.INVISIBLE);
				}
			}
        }
		else if(type == 30 || type == 31)
		{
			// Every row shows the top line except the second to last, which shows the bottom line
			// instead. With 10 items, position 8 swaps lines and position 9 keeps the top one.
			View lineTop = view.findViewById(R.id.view_lenss);
			View lineBottom = view.findViewById(R.id.view_lens2);
			if(position != mItems.size()-2)
			{
				lineTop.setVisibility(View.VISIBLE);
				lineBottom.setVisibility(View.GONE);
			}
			else
			{
				lineTop.setVisibility(View.GONE);
				lineBottom.setVisibility(View.VISIBLE);
			}
			
			String status_code = (String)item.map.get("status_code");
			ImageView status_icon = (ImageView)view.findViewById(R.id.imageStatus);
			// Status "1" hides the status icon and is the only code that enables the checkbox.
			// status_code must be present in the map.
			if(status_code.equals("1"))
				status_icon.setVisibility(View.GONE);
			else
				status_icon.setVisibility(View.VISIBLE);
			
			CheckBox check = (CheckBox)view.findViewById(R.id.form_check);
			if(check != null)
			{
				check.setVisibility(View.VISIBLE);
				if(status_code.equals("1"))
				{
					check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
						}
					});
					check.setEnabled(item.isEditable());
				}
				else
				{
					check.setEnabled(false);
				}
				check.setTag(position);
				check.setChecked(item.isChecked());
			}
			
			TextView txtView = (TextView)view.findViewById(R.id.itemSubject);
			if(txtView != null)
			{
				String dealer_name = (String)item.map.get("dealer_name");
				if(dealer_name != null && !dealer_name.equals(""))
				{
					txtView.setText(dealer_name);
					txtView.setVisibility(View.VISIBLE);
				}
				else
				{
					txtView.setVisibility(View.INVISIBLE);
				}
			}
			
			txtView = (TextView)view.findViewById(R.id.itemStore);
			if(txtView != null)
			{
				String mal_ttl = (String)item.map.get("mal_ttl");
				if(mal_ttl != null && !mal_ttl.equals(""))
				{
					txtView.setText(mal_ttl);
					txtView.setVisibility(View.VISIBLE);
				}
				else
				{
					txtView.setVisibility(View.INVISIBLE);
				}
			}
			
			txtView = (TextView)view.findViewById(R.id.itemDate);
			if(txtView != null)
			{
				String send_dtm = (String)item.map.get("send_dtm");
				if(send_dtm != null && !send_dtm.equals(""))
				{
					// DateUtils formats the send time with the adapter's context. The replacement
					// below changes every 周 in the result, so "周三" becomes "星期三".
					String date = DateUtils.friendlyTimeFromeStringTime(context, send_dtm);
					// show weekdays as 星期 instead of 周
					txtView.setText(date.contains("周") ? date.replace("周", "星期") : date);
					txtView.setVisibility(View.VISIBLE);
				}
				else
				{
					txtView.setVisibility(View.INVISIBLE);
				}
			}
		}
		else if(type == 32)
		{
			// A null or empty value leaves the label INVISIBLE.
			TextView txtView = (TextView)view.findViewById(R.id.itemText);
			if(txtView != null)
			{
				String value = item.getValue();
				if(value != null && !value.equals(""))
				{
					txtView.setText(value);
					txtView.setVisibility(View.VISIBLE);
				}
				else
				{
					txtView.setVisibility(View.INVISIBLE);
				}
			}
		}
		else if(type == 33){
			TextView titleT = (TextView)view.findViewById(R.id.TextViewInsurancePointAmountTitle);// 保险货币
			if(titleT!=null){
				String str = (String)item.map.get("insurance_point_amount_title");
				if (str == null || str.equals("")) {
					titleT.setVisibility(View.INVISIBLE);
                } else {
                	// A full-width colon is appended, so a title "A" shows as "A：".
                	titleT.setText(str+"：");
                	titleT.setVisibility(LinearLayout.VISIBLE);
                }
			}
			TextView amountT = (TextView)view.findViewById(R.id.TextViewInsurancePointAmountValue);//保险货币金额
			if(amountT!=null){
				String str = (String)item.map.get("insurance_point_amount_value");
				if (str == null || str.equals("")) {
					amountT.setVisibility(View.INVISIBLE);
                } else {
                	amountT.setText(str);
                	amountT.setVisibility(LinearLayout.VISIBLE);
                }
			}
			TextView timeT = (TextView)view.findViewById(R.id.TextViewInsurancePointTimeValue);// 保险货币获得时间
			LinearLayout  timeL = (LinearLayout)view.findViewById(R.id.LinearLayoutInsurancePointTime);
			// The time text and its container hide or show together, and only when both views
			// exist in the layout.
			if(timeT!=null && timeL!=null){
				String str = (String)item.map.get("insurance_point_amount_time");
				if (str == null || str.equals("")) {
					timeT.setVisibility(View.INVISIBLE);
					timeL.setVisibility(View.INVISIBLE);
                } else {
                	timeT.setText(str);
                	timeT.setVisibility(LinearLayout.VISIBLE);
                	timeL.setVisibility(LinearLayout.VISIBLE);
                }
			}
		}
       else if(type == 34)//OPS店 ops_receives
       {
       		// A non-empty extra counts as an address: it switches to the location icon and shows
       		// the address line. Otherwise the record icon is used and the address line is removed.
       		ImageView ops_icon=(ImageView)view.findViewById(R.id.ops_icon);
       		TextView ops_date=(TextView)view.findViewById(R.id.ops_date);
       		TextView ops_title=(TextView)view.findViewById(R.id.ops_title);
       		TextView ops_address=(TextView)view.findViewById(R.id.ops_address);
       		
       		View lineView=view.findViewById(R.id.layout_line);
       		//最后一个Item的横线不用显示
       		if(position<mItems.size()-1)
       			lineView.setVisibility(View.VISIBLE);
       		else
       			lineView.setVisibility(View.GONE);
       		
    			String ops_address_str = item.getExtra();
    			if (ops_address_str != null && !"".equals(ops_address_str)) {
    				/* ops店 */
    				ops_icon.setImageResource(R.drawable.ops_location_icon);
    				ops_address.setVisibility(View.VISIBLE);
    				ops_address.setText(ops_address_str);
    			} else {
    				ops_icon.setImageResource(R.drawable.ops_record_icon);
    				ops_address.setVisibility(View.GONE);
    			}
    			ops_date.setText(item.getDate());
    			
    			String ops_title_str = item.getValue();
    			ops_title.setText(ops_title_str);
        }//END:OPS店
       else if(type == 35)//G记忆
	   {
		   // The fields cross over here: value goes to g_title and extra goes to g_address.
		   TextView txtView=(TextView)view.findViewById(R.id.g_title);
		   TextView txtViewTitle = (TextView)view.findViewById(R.id.g_address);
		   String valueTitle = item.getExtra();
		   txtViewTitle.setText(valueTitle);
		   String value = item.getValue();
		   txtView.setText(value);
	   }
	    else if(type == 29)
	    {
	    	// Notice row: value is the title, and extra is a time string formatted by DateUtils.
	    	TextView txtView = (TextView)view.findViewById(R.id.itemTitle);
	    	if(txtView != null)
	    	{   	
	        	String title=item.getValue();
				txtView.setText(title);		
	    	}
	    	
	    	txtView = (TextView)view.findViewById(R.id.itemDate);
	    	if(txtView != null)
	    	{
	    		String date = item.getExtra();
				txtView.setText(DateUtils.friendlyTimeFromeStringTime(context,date));
	    	}
	    	
	    	txtView = (TextView)view.findViewById(R.id.itemText);
	    }
        else 
        {
        	// Shared binding for kinds 1, 2, 3, 10, 15, 16, 17, 22, 27, 28 and every unlisted
        	// kind. Lookups are null-checked where a layout may lack the view, except itemText,
        	// which every such layout must contain.
        	ImageView arrowView = (ImageView)view.findViewById(R.id.arrow);
			if(arrowView != null){
				// A selectable, visible row shows the arrow, and the dial action gets the same
				// image as the rest. Otherwise kind 22 keeps the arrow's space with INVISIBLE, and
				// other kinds remove it.
				if(item.isSelectable() && item.visible == View.VISIBLE){
					if(item.getAction() != null && "dial".equals(item.getAction())) {//拨打电话
						arrowView.setImageResource(R.drawable.me_arrow_rigth);
					}
					else{
						arrowView.setImageResource(R.drawable.me_arrow_rigth);
					}
					arrowView.setVisibility(View.VISIBLE);
				} else if(type == 22){
					arrowView.setVisibility(View.INVISIBLE);
				} else {
					arrowView.setVisibility(View.GONE);
				}
			}
        	
        	// The read marker changes only when a read flag exists. "0" draws a dot, and any other
        	// value draws a full-width space that keeps the column width.
        	String readStatusText = (String)item.map.get("read");
        	if(readStatusText != null && !readStatusText.equals("")) {
        		TextView readStatus = (TextView)view.findViewById(R.id.itemLabelRead);
        		if(readStatus != null) {
        			readStatus.setVisibility(View.VISIBLE);
        			if(readStatusText.equals("0")){
        				readStatus.setText("●");
        			} else {
        				readStatus.setText("　");
        			}
        		}
        	}
        	TextView txtView;
			txtView = (TextView)view.findViewById(R.id.itemText);
			if (item.visible == 0) {
				txtView.setVisibility(View.VISIBLE);
				this.setPadding(txtView, item.getType());
				// This check uses the unmasked type, so only rows without the 0x1000 flag get the
				// horizontal squeeze.
				if (item.getType() == 16 || item.getType() == 17
						|| item.getType() == 28) {
					// squeeze long text horizontally to fit 14 characters
					Spannable aInspannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(item.getValue()));
					int inLeagth = Html.fromHtml(item.getValue()).length();
					ScaleXSpan aScaleXSpan;
					// The scale is 14 divided by the character count of the parsed HTML. For
					// example, 20 characters render at 0.7 width, while 14 or fewer stay at full
					// width.
					if (inLeagth > 14) {
						aScaleXSpan = new ScaleXSpan(14.0f / inLeagth);
					} else {
						aScaleXSpan = new ScaleXSpan(1);
					}
					aInspannable.setSpan(aScaleXSpan, 0, inLeagth, aInspannable.getSpanFlags(aScaleXSpan));
					if (item.getType() == 28) {
						ForegroundColorSpan aForegroundColorSpan = new ForegroundColorSpan(
								Color.parseColor("#999999"));
						aInspannable.setSpan(aForegroundColorSpan, 0, inLeagth, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					}
					txtView.setText(aInspannable, TextView.BufferType.SPANNABLE);
				} else {
					txtView.setText(Html.fromHtml(item.getValue()), TextView.BufferType.SPANNABLE);
				}

				// Only a non-selectable kind 22 row gets grey text; every other row uses the
				// header color.
				if (item.isSelectable() || type != 22) {
					txtView.setTextColor(ResourcesCompat.getColor(context.getResources(),
							R.color.detail_item_header, null));
				} else {
					txtView.setTextColor(ResourcesCompat.getColor(context.getResources(),
							R.color.grey, null));
				}

			} else {
				txtView.setVisibility(View.GONE);
			}
			if (item.visible == 0
					&& item.getExtra() != null
					&& !item.getExtra().equals("")) {
				TextView tv = (TextView) view.findViewById(R.id.itemSummary);
				if (tv != null) {
					this.setPadding(tv, item.getType());
					tv.setVisibility(View.VISIBLE);
					tv.setText(Html.fromHtml(item.getExtra()));
					// The summary is grey unless the row is selectable and of a kind other than 22
					// or 27.
					if (!item.isSelectable() || type == 22 || type == 27) {
						tv.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grey, null));
					} else {
						tv.setTextColor(ResourcesCompat.getColor(context.getResources(),R.color.detail_item_header, null));
					}
				}
			} else {
				TextView tv = (TextView) view.findViewById(R.id.itemSummary);
				if (tv != null) {
					tv.setVisibility(View.GONE);
				}
			}
	    	//左侧带icon显示
	    	if(item.getIcon() > 0) {
				// A positive icon resource id shows the left icon. Otherwise the icon is hidden,
				// if the layout has one.
				ImageView iconView = (ImageView)view.findViewById(R.id.itemIcon);
				if(iconView != null) {
					iconView.setImageResource(item.getIcon());
					iconView.setVisibility(View.VISIBLE);
				}
			} else if(view.findViewById(R.id.itemIcon) != null) {
				view.findViewById(R.id.itemIcon).setVisibility(View.GONE);
			}
	    	
	    	//头显示
	    	TextView txtLabel = (TextView)view.findViewById(R.id.itemLabel);
        	if(txtLabel != null) {
				String header = (String)item.map.get("header");
    			if(header == null || header.equals("")){
    				txtLabel.setVisibility(View.GONE);
    			}
    			else{
		        	txtLabel.setText(header);
		        	txtLabel.setVisibility(View.VISIBLE);
    			}
    			
    			// For kind 28, a header containing 检测时间 hides the carfinder separator view.
    			if(item.getType() == 28){
    				View viewLens = view.findViewById(R.id.view_carfinder);
    				if(header != null && header.contains("检测时间")){
        				if(viewLens != null){
        					viewLens.setVisibility(View.GONE);
        				}
    				}
    			}
			}
		} 
		return view;
	}

	@Override
	public boolean isEnabled(int position){
		// Only selectable items respond to clicks; rows that are not selectable are still drawn.
		return mItems.get(position).isSelectable();
	}
	
	/**
	 * True when any item is checked. An empty or null list returns false, because the loop runs
	 * getCount times.
	 */
	public boolean isChecked(){
		boolean checked = false;
		int cnt = getCount();
		
		for(int i= 0; i< cnt; i++){
			if(mItems.get(i).isChecked()){
				checked = true;
				break;
			}
		}
		
		return checked;
	}
	
	/**
	 * Keeps the top, right and bottom padding and sets the left inset in pixels: 20 when flag
	 * 0x1000 is set, otherwise 6, or 0 for kinds 12, 18, 19, 20 and 30. For example, 0x1003 gives
	 * 20, 3 gives 6 and 12 gives 0.
	 */
	void setPadding(View v, int type){
		v.getPaddingLeft();
		int pr = v.getPaddingRight();
		int pt = v.getPaddingTop();
		int pb = v.getPaddingBottom();
		int dynamicPl = 6;
		
		if((type&0x1000) != 0)
			v.setPadding(20, pt, pr, pb);
		else{
			int maskedType = type&0xfff;
			if(maskedType == 12 || maskedType == 18 || maskedType == 19 || type == 20 || maskedType == 30)
				dynamicPl = 0;
			
			v.setPadding(dynamicPl, pt, pr, pb);
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest view type that getItemViewType returns, currently 36. Adding
		// kind 37 means raising this count.
		return 37;
	}
}
