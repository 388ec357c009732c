/*
 * Shows the stored delivery addresses and lets the user add, edit, delete or pick the default one.
 * getDataList sends request "67001" through AsyncTaskManager; its main-thread Handler has
 * DlrSearchNearConnector.receiveMyAddress fill a MyAddress, then builds checkList from each
 * entry's ISDEFAULT flag and hands the entries to a new MyAddressAdapter. Row controls in the
 * adapter call DefaultAddress ("68001") and DeleteAddress ("69001"), and both reload the list
 * through getDataList when their expected code comes back. checkList and the adapter are shared by
 * the activity and its rows, indexed by list position, so checkList must hold one entry per listed
 * address.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.util.DesensitizationInformation;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.MyAddressList;
import cn.renletor.starlink.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>記録済住所リストを取得して表示する画面です</p>
 *
 */
public class MyAddressTopActivity extends BaseFormActivity {

private ImageView page_back_my_address;
	private ListView listView_my_address;
	private MyAddressAdapter adapter;
    private TextView add_address;
    private TextView default_toast;
	/**
	 * Result holder of the latest list load; replaced with a fresh object on every response, so
	 * entries from an earlier load never carry over.
	 */
	private MyAddress mian;
	/**
	 * One flag per row, parallel to the adapter's list; true means that row's box should be shown
	 * checked. checkPosition leaves at most one entry true.
	 */
	private ArrayList<Boolean> checkList = new ArrayList<Boolean>();
	// ID of the address last requested to become the default
	private String count = "";
    /**
     * Flipped on every confirmed delete.
     */
    private boolean dcheck = true;
	/**
	 * Box of the row bound for the current default address, set when that row's box reports
	 * checked; passed to DefaultAddress so a failed change can tick it again. Stays null until
	 * such a row has been bound.
	 */
	CheckBox checkdefault = null;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When restored from saved state the method returns before any view is looked up,
		// listeners are set or the list is requested.
		if (savedInstanceState != null) {
			return;
		}
        page_back_my_address = (ImageView) findViewById(R.id.page_back_information_notification);
        listView_my_address = (ListView) findViewById(R.id.listView_my_address);
        add_address = (TextView) findViewById(R.id.my_address_add);
        default_toast = (TextView) findViewById(R.id.default_toast);
        // Listeners are attached before the first load, so back and add work while the request is
        // pending.
        setListener();
		getDataList();
	}

	private void setListener() {

        page_back_my_address.setOnClickListener(this);
        add_address.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Adding goes to the "userinfo_perfect_add_address" form; the new entry appears when
		// onStart reloads on return.
		if (id == R.id.my_address_add) {
            FormItem item = new FormItem("userinfo_perfect_add_address");
            gotoNextForm(item);
		} else if (id == R.id.page_back_information_notification) {
			finish();
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
        if (AppMain.getGBookUser() != null) {
            getDataList();
        }

    }

	/**
	 * Marks exactly one row as checked. With three rows and position 1 the list becomes [false,
	 * true, false]; a position outside the list leaves every entry false. The adapter must already
	 * exist, because notifyDataSetChanged rebinds all visible rows so they redraw from the new
	 * flags.
	 */
	public void checkPosition(int position) {
		for (int i = 0; i < checkList.size(); i++) {
			if (position == i) {
				checkList.set(i, true);
			} else {
				checkList.set(i, false);
			}
		}
		adapter.notifyDataSetChanged();
	}

    /**
     * Requests the address list and rebuilds the screen from the reply. A non-zero msg.what closes
     * the screen without a dialog; otherwise msg.obj holds the raw response string, and a null
     * string leaves the screen as it is.
     */
    private void getDataList() {
        Handler dHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 0) {
                        finish();
                } else {
					mian = new MyAddress();
                        String result = (String) msg.obj;
                        if (result != null) {
						// receiveMyAddress fills mian and returns a result code, which alone
						// decides the branch taken below.
						String myadress = DlrSearchNearConnector
								.getInstance().receiveMyAddress(result, mian);

						// Only this code rebuilds the list. A new adapter is created each time,
						// which also resets its first flag, and checkList is cleared so it cannot
						// keep flags from the previous load.
						if (myadress.equals("067000")) {
							adapter = new MyAddressAdapter(
									MyAddressTopActivity.this);
                            checkList.clear();
                            // Each ISDEFAULT of "1" gives true, anything else false; flags "0",
                            // "1", "0" give [false, true, false].
                            for (int i = 0; i < mian.getMyAddressList().size(); i++) {
                                if (mian.getMyAddressList().get(i).getISDEFAULT().equals("1")) {
                                    checkList.add(true);
                                } else {
                                    checkList.add(false);
                                }
                            }
							// The list must be set before setAdapter, because getCount reads it
							// straight away.
							adapter.setList(mian.getMyAddressList());
							listView_my_address.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else if (!myadress.equals("")
								&& myadress != null) {
                                // Any other non-empty code is shown in a dialog and pressing OK
                                // closes the screen.
                                DialogHint.showPromptDialogBlueBtn(MyAddressTopActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {

                                                finish();
                                            }
                                        }, myadress);
                        }
                        else if (myadress.contains("777")) {
                            listView_my_address.setVisibility(View.GONE);
                            DialogHint.showPromptDialogBlueBtn(MyAddressTopActivity.this,
                                    new DialogHint.OnClickOKListener() {

                                        @Override
                                        public void onClickOK() {

                                            finish();
                                        }
                                    }, myadress);
                        }
						else
						if (myadress.equals("") == false && myadress != "") {
                                listView_my_address.setVisibility(View.GONE);
                                // These dialogs show the fixed key "E99999" rather than the
                                // returned code, and OK also closes the screen.
                                DialogHint.showPromptDialog(
                                        MyAddressTopActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {

                                                finish();
                                            }
                                        }, "E99999");
                        } else {
                                DialogHint.showPromptDialog(
                                        MyAddressTopActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {

                                                finish();
                                            }
                                        }, "E99999");

                        }
                        }
                }
            }
        };
        // The request id picks the call made by AsyncTaskManager; the reply arrives through
        // dHandler on the main thread.
        new AsyncTaskManager(this, "67001", dHandler, true).execute();
    }

    /**
     * Deletes one address by id and reloads the list when "069000" comes back. Unlike the list
     * load, every failure dialog here has an empty OK action, so the screen stays open with its
     * current rows.
     */
    private void DeleteAddress(final String address_id){
        Handler dHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 0) {
                        finish();
                } else {
                        MyAddress listmian = new MyAddress();
                        String result = (String) msg.obj;
                        if (result != null) {
                            String myadress = DlrSearchNearConnector
                                    .getInstance().receivetAddressDelete(result, listmian);
                            if (myadress.equals("069000")) {
                                	// getDataList only sends the request, so this notify redraws
                                	// the current adapter; the reply later installs a new adapter
                                	// built from the updated list.
                                	getDataList();
                                    adapter.notifyDataSetChanged();
                            } else
                            if (myadress.equals("") == false && myadress != null) {
                                DialogHint.showPromptDialogBlueBtn(MyAddressTopActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {

                                            }
                                        }, myadress);
                            } else if (myadress.contains("777")) {
                                DialogHint.showPromptDialogBlueBtn(MyAddressTopActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {

                                            }
                                        }, myadress);
                            } else if (myadress.equals("") == false
                                    && myadress != "") {
                                DialogHint.showPromptDialog(
                                        MyAddressTopActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {

                                            }
                                        }, "E99999");
                            } else {
                                DialogHint.showPromptDialog(
                                        MyAddressTopActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {

                                            }
                                        }, "E99999");

                            }
                        }
                }
            }
        };
        new AsyncTaskManager(this, "69001", dHandler ,true).execute(address_id);
    }
    /**
     * Asks the server to make address_id the default. deftext and check are the label and box of
     * the row just ticked, and checkboxdefault is the box of the previous default row. On "068000"
     * a green notice is shown in default_toast and the list is reloaded; any other result shows a
     * dialog whose OK puts the row back.
     */
    private void DefaultAddress(final String address_id,final TextView deftext,final CheckBox check,final CheckBox checkboxdefault){
        Handler dHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 0) {
                        finish();
                } else {
                        MyAddress listmian = new MyAddress();
                        String result = (String) msg.obj;
                        if (result != null) {
                            String myadress = DlrSearchNearConnector
                                    .getInstance().receivetAddressSave(result, listmian);
                            if (myadress.equals("068000")) {

                                Util.setFingerPrintTextLog(
                                        default_toast,
                                        R.string.set_defaultadr_ok,
                                        R.drawable.login_text_log_green);
                                getDataList();
                                adapter.notifyDataSetChanged();
                            } else if (myadress != null && myadress.equals("") == false) {
                                // On every failure, pressing OK puts the row back: the label
                                // returns to the non-default text, this row's box is unchecked,
                                // and the previous default's box, if any, is re-checked.
                                DialogHint.showPromptDialogBlueBtn(MyAddressTopActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                                deftext.setText("设为默认");
                                                check.setChecked(false);
                                                if (checkboxdefault != null) checkboxdefault.setChecked(true);
                                                deftext.setTextColor(ResourcesCompat.getColor(getResources(),R.color.black_text,null));

                                            }
                                        }, myadress);
                            } else if (myadress.equals("") == false && myadress != "") {
                                if(myadress.contains("777")){
                                DialogHint.showPromptDialogBlueBtn(MyAddressTopActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                                deftext.setText("设为默认");
                                                check.setChecked(false);
                                                if (checkboxdefault != null) checkboxdefault.setChecked(true);
                                                deftext.setTextColor(ResourcesCompat.getColor(getResources(),R.color.black_text,null));
                                            }
                                        }, myadress);
                            } else{
                                    DialogHint.showPromptDialog(
                                            MyAddressTopActivity.this,
                                            new DialogHint.OnClickOKListener() {

                                                @Override
                                                public void onClickOK() {
                                                    deftext.setText("设为默认");
                                                    check.setChecked(false);
                                                    if (checkboxdefault != null) checkboxdefault.setChecked(true);
                                                    deftext.setTextColor(ResourcesCompat.getColor(getResources(),R.color.black_text,null));
                                                }
                                            }, "E99999");
                                }
                            } else {
                                DialogHint.showPromptDialog(
                                        MyAddressTopActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                                deftext.setText("设为默认");
                                                check.setChecked(false);
                                                if (checkboxdefault != null) checkboxdefault.setChecked(true);
                                                deftext.setTextColor(ResourcesCompat.getColor(getResources(),R.color.black_text,null));
                                            }
                                        }, "E99999");

                            }
                        }
                }
            }
        };

        // With a null id no request is sent and the handler never runs, so the ticked row keeps
        // its new state until the next reload.
        AsyncTaskManager  taskManager =   new AsyncTaskManager(this, "68001", dHandler ,true);
        if(address_id!=null) {
            taskManager.execute(address_id);
        }

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and Menu is swallowed; both return true so the system
		// does nothing more with them.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds each address entry to a row of my_address_item_layout. The list is shared by reference
	 * through setList, which must run before the ListView asks for the count.
	 */
	public class MyAddressAdapter extends BaseAdapter {
		private Context context;
		private List<MyAddressList> myAddressList;

		public MyAddressAdapter(Context context) {
			this.context = context;
		}

        public void setList(List<MyAddressList> personAddresses) {
            this.myAddressList = personAddresses;
        }

		@Override
		public int getCount() {
			return myAddressList.size();
		}

		@Override
		public Object getItem(int position) {
			return myAddressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the positions, so they change when the list is reloaded.
			return position;
		}



/**
 * Set by the first getView call of this adapter instance. Because getDataList makes a new adapter
 * on each load, the first row bound after every reload runs the block at the end of getView.
 */
private boolean first = false;
  @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView has none to reuse; reused rows keep the
            // last state of their widgets, which is why each binding below resets listeners and
            // box state.
            if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_address_item_layout, null);
			}
			TextView address_item_name = ViewHolder.get(convertView,
					R.id.address_item_name);
			TextView address_item_phone = ViewHolder.get(convertView,
					R.id.address_item_phone);
			TextView address_item_address = ViewHolder.get(convertView,
					R.id.address_item_address);
	  ImageView	vehicle_add_new = ViewHolder.get(convertView,
			  R.id.vehicle_license_img_front);
	  ImageView	vehicle_delete = ViewHolder.get(convertView,
			  R.id.vehicle_license_img_behind);
	  CheckBox address_item_default = ViewHolder.get(convertView,
			  R.id.address_item_default);
	  TextView edittext = ViewHolder.get(convertView,
			  R.id.notification_selectionall_delete);
	  RelativeLayout deltext = ViewHolder.get(convertView,
			  R.id.address_item_delete);
	  TextView deftext = ViewHolder.get(convertView,
			  R.id.notification_selectall);

            address_item_name.setText(myAddressList.get(position).getRECEIVE_PERSON());
			String phonenumber = myAddressList.get(position).getRECEIVE_TEL();
			// A non-empty phone number is masked through DesensitizationInformation before
			// display; null or empty shows the fixed "no registration info" text.
			if(phonenumber!=null&&phonenumber.equals("")==false){
				phonenumber = DesensitizationInformation.PhoneNumberDispose(phonenumber);
				address_item_phone.setText(phonenumber);
			}else{
				address_item_phone.setText("无注册信息");
			}
			// Area and detailed address are joined with one space; a null part is printed as
			// "null" by string concatenation.
			address_item_address.setText(myAddressList.get(position).getAREA()+" "+myAddressList.get(position).getDETAILSADDRESS());
		  String isDefault =  myAddressList.get(position).getISDEFAULT();
		  // A reused row view may come from the disabled default row, so each row's box is enabled
		  // again unless its address is the default.
		  address_item_default.setEnabled(!"1".equals(isDefault));

		   // The listener is replaced on every bind, so a reused row never keeps the listener of
		   // an earlier position. It is installed before the setChecked call below, so restoring
		   // the box from checkList can run it at once when the state changes.
		   address_item_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			   @Override
			   public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
				  // Ticking a non-default row does not send the request directly: a click listener
				  // is attached that calls DefaultAddress and then records the id in count. While
				  // count equals this row's id no new listener is attached, so the one attached
				  // earlier stays in place.
				  if(isChecked){
					  if(isDefault.equals("1")==false){
						 final String address_id = myAddressList.get(position).getADDRESS_ID();
						  String countstr= count;
                          if(countstr.equals(address_id)==false){
						  buttonView.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
			  					DefaultAddress(address_id,deftext,address_item_default,checkdefault);
			  					count = address_id;
                              }
                          });
						  }
					  }
					// The default row's box is disabled so it cannot be unticked, and it is
					// remembered as the box to re-tick if a later change fails.
					if(isDefault.equals("1")){
						address_item_default.setEnabled(false);
						checkdefault = address_item_default;
					}
					// Making this row the only true entry and rebinding clears the ticks on all
					// other rows; the label then shows the default text in the default colour.
					checkPosition(position);
					deftext.setText("默认地址");
					deftext.setTextColor(ResourcesCompat.getColor(getResources(),R.color.defaulttext,null));
				}else{
					// Unticking never applies to the default row, which only stays disabled; any
					// other row has its flag cleared and its label reset to the non-default text.
					if(isDefault.equals("1")){
						address_item_default.setEnabled(false);
					}else {
						checkList.set(position, false);
						deftext.setText("设为默认");
						deftext.setTextColor(ResourcesCompat.getColor(getResources(),R.color.black_text,null));
						address_item_default.setChecked(false);
					}
				}
			   }
		   });
			   // Restores the box from checkList for this position; a change here runs the
			   // listener above, including its checkPosition call when the flag is true.
			   address_item_default.setChecked(checkList.get(position));
			  // The edit icon and the edit text open the same "change_address_top" form with keys
			  // person, tel, area, detailarea, check (the ISDEFAULT flag) and id. The entry is
			  // read from the list when clicked, by the captured position.
			  vehicle_add_new.setOnClickListener(new android.view.View.OnClickListener() {
			  	   @Override
			  	   public void onClick(View v) {
			  	   		Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("change_address_top"));
			  	   		bundle.putString("person",myAddressList.get(position).getRECEIVE_PERSON());
			  	   		bundle.putString("tel",myAddressList.get(position).getRECEIVE_TEL());
			  	   		bundle.putString("area",myAddressList.get(position).getAREA());
			  	   		bundle.putString("detailarea",myAddressList.get(position).getDETAILSADDRESS());
			  	   		bundle.putString("check",myAddressList.get(position).getISDEFAULT());
			  	   		bundle.putSerializable("id", myAddressList.get(position).getADDRESS_ID());
			  	   		ActivityFactory.getInstance().gotoNextForm(MyAddressTopActivity.this, bundle);
			  	   }
			  	});
		  edittext.setOnClickListener(new android.view.View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("change_address_top"));
				  bundle.putString("person",myAddressList.get(position).getRECEIVE_PERSON());
				  bundle.putString("tel",myAddressList.get(position).getRECEIVE_TEL());
				  bundle.putString("area",myAddressList.get(position).getAREA());
				  bundle.putString("detailarea",myAddressList.get(position).getDETAILSADDRESS());
				  bundle.putString("check",myAddressList.get(position).getISDEFAULT());
				  bundle.putSerializable("id", myAddressList.get(position).getADDRESS_ID());
				  ActivityFactory.getInstance().gotoNextForm(MyAddressTopActivity.this, bundle);
			  }
		  });

		  // The delete icon and the delete area both ask for confirmation with message key
		  // "M69001"; only OK deletes, using the id of the entry at this position when OK is
		  // pressed.
		  vehicle_delete.setOnClickListener(new android.view.View.OnClickListener() {
			  @Override
			  public void onClick(View v) {

                  DialogHint.showPromptDialog(
                          MyAddressTopActivity.this,
                          new DialogHint.OnClickOKListener() {

                              @Override
                              public void onClickOK() {
                                  dcheck = !dcheck;
                                  DeleteAddress(myAddressList.get(position).getADDRESS_ID());

                              }
                          },null, "M69001");

			  }
		  });

		  deltext.setOnClickListener(new android.view.View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
                  DialogHint.showPromptDialog(
                          MyAddressTopActivity.this,
                          new DialogHint.OnClickOKListener() {

                              @Override
                              public void onClickOK() {
                                  dcheck = !dcheck;
                                  DeleteAddress(myAddressList.get(position).getADDRESS_ID());



                              }
                          },null, "M69001");

			  }
		  });
// Runs only for the first row bound by this adapter instance and sets that row from ISDEFAULT
// alone: "1" ticks the box and shows the default label, "0" unticks it and shows the non-default
// label, and any other value leaves the row as bound above. Other rows take their box state from
// checkList at the setChecked call above.
if(!first){
first = true;
		  if(isDefault.equals("1")){
			  address_item_default.setChecked(true);
			  deftext.setText("默认地址");
			  deftext.setTextColor(ResourcesCompat.getColor(getResources(),R.color.defaulttext,null));
			  if(isDefault.equals("1")){
				  address_item_default.setChecked(true);
			  }
		  }
		  else
		  if(isDefault.equals("0")) {
			  deftext.setText("设为默认");
			  deftext.setTextColor(ResourcesCompat.getColor(getResources(),R.color.black_text,null));
			  address_item_default.setChecked(false);
		  }
}
            return convertView;
        }
	}
}
