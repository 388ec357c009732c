package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.adapter.AddressAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.AddressMoudle;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.skb.SharedPreferencesSKB;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 地址列表
 */
public class SKBUserAddressListActivity extends BaseFormActivity implements Serializable {

    /**
     * Holds the "formParams" bundle from the launching intent; it stays null when the intent has
     * no extras.
     */
    private Bundle bundle;
    private String mAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance returns right after super.onCreate, so the list, its listeners and
        // the tracking call are skipped.
        if(null != savedInstanceState){
            return;
        }
        Bundle thisIntent = this.getIntent().getExtras();
        if(thisIntent != null){
            bundle = thisIntent.getBundle("formParams");
        }else{
            // With no extras the dialog closes the screen on OK, but initView still runs with
            // bundle left null.
            DialogHint.showRemindingDialog(
                    SKBUserAddressListActivity.this,
                    getResources().getString(
                            R.string.text_dialog_default),
                    "OK", 0,
                    new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            SKBUserAddressListActivity.this.finish();
                        }
                    });
        }
        initView();
        if (AppMain.onOff.equals("1")){
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/xuanzedizhi")).title("xuanzedizhi").dimension(1,"xuanzedizhi").with(getTracker());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setTabMenuBarSKB();
    }

    private void initView() {
        final List<AddressMoudle> list = new ArrayList<>();

        ListView listView = (ListView) findViewById(R.id.skb_addresslist);
        // Saved addresses are one string per phone number, entries joined by '|', each a JSON
        // object with "data", "jingdu" and "weidu".
        String s = SharedPreferencesSKB.ReadSharedPreferences(SKBUserAddressListActivity.this, SKBMyAccounts.mPhone + "Address", SKBMyAccounts.mPhone + "Address1");
        if (null == s || s.equals("")) {
            // With nothing saved the list is collapsed to zero height, leaving only the map entry
            // visible.
            LinearLayout.LayoutParams paramsBtn = (LinearLayout.LayoutParams) listView.getLayoutParams();
            paramsBtn.height = 0;
            listView.setLayoutParams(paramsBtn);
        } else {
            String[] split = s.split("\\|");
            if (split.length > 0) {
                // Walks the entries backwards so the newest is listed first: "A|B|C" shows C, B,
                // A.
                for (int i = split.length - 1; i >= 0; i--) {
                    AddressMoudle addressMoudle = new AddressMoudle();
                    JSONObject json = JSONObject.parseObject(split[i]);
                    addressMoudle.mAddress = json.getString("data");
                    // Double.parseDouble throws if "jingdu" or "weidu" is missing or not numeric,
                    // so every entry must carry both.
                    addressMoudle.log = Double.parseDouble(json.getString("jingdu"));
                    addressMoudle.lat = Double.parseDouble(json.getString("weidu"));
                    list.add(addressMoudle);
                }
            }
        }
        if (list.size() > 0) {
            // The newest address is passed to the map screen; mAddress stays null when the list is
            // empty.
            mAddress = list.get(0).mAddress;
        }
        listView.setAdapter(new AddressAdapter(SKBUserAddressListActivity.this, list));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // "1" opens service appointment; any other value opens lending car. A missing
                // value ignores the click.
                String useredittext = bundle.getString("useredittext");
                if (null == useredittext) {
                    return;
                }
                Intent intent;
                if (useredittext.equals("0")) {
                    intent = new Intent(SKBUserAddressListActivity.this, SkbLendingCarActivity.class);
                } else if (useredittext.equals("1")) {
                    intent = new Intent(SKBUserAddressListActivity.this, SkbServiceAppointmentActivity.class);
                } else {
                    intent = new Intent(SKBUserAddressListActivity.this, SkbLendingCarActivity.class);
                }
                // If the target is already in the task, the activities above it are removed and
                // the existing instance receives these extras through onNewIntent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                String state = bundle.getString("state");
                if (state != null) {
                    intent.putExtra("state", state);
                }
                intent.putExtra("data", list.get(i).mAddress);
                // Coordinates travel as doubles, so the receiver must read them with
                // getDoubleExtra.
                intent.putExtra("jingdu", list.get(i).log);
                intent.putExtra("weidu", list.get(i).lat);
                startActivity(intent);
            }
        });

        ImageView account_back = (ImageView) findViewById(R.id.page_back_account);
        LinearLayout startbaidumap = (LinearLayout) findViewById(R.id.startbaidumap);

        account_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SKBUserAddressListActivity.this.finish();
            }
        });

        startbaidumap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String useredittext = bundle.getString("useredittext");
                String state = bundle.getString("state");
                // Opens the map picker and forwards useredittext and state, so a pick there can
                // reach the same target.
                FormItem nextForm = new FormItem("SKB_ADDRESS_SELECT_MAP");
                Bundle nextParams = ActivityFactory.getInstance().prepareNextFormParams(nextForm);
                nextParams.putString("name", "123");
                if (useredittext != null) {
                    nextParams.putString("useredittext", useredittext);
                }
                if (state != null) {
                    nextParams.putString("state", state);
                }
                nextParams.putString("mAddress",mAddress);
                ActivityFactory.getInstance().gotoNextForm(SKBUserAddressListActivity.this, nextParams);
            }
        });
    }
}
