/*
 * Shows the signed-in user's profile as a read-only set of label/value rows. On a fresh start
 * onCreate sets the layout and calls setDispInfo, which reads the user record held by AppMain. It
 * passes the name, birthday, address and phone through DesensitizationInformation and puts the
 * "not registered" text in any row whose value is missing. It then binds four lists of rows to
 * four list views through SimpleAdapter with one shared two-column row layout. The back image
 * closes the screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.ListViewToScrollView;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.DesensitizationInformation;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础资料
 *
 */

public class SettingPersonalInfoActivity extends BaseFormActivity {

    /**
     * Map keys shared by every row map and by each SimpleAdapter's from-array: KEY1 fills
     * row_textview1 (the label) and KEY2 fills row_textview2 (the value), so a change here must
     * match both uses.
     */
    private String KEY1 = "KEY_ITEM";
    private String KEY2 = "KEY_VALUE";

    /**
     * onCreate Method
     */
    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        // Only a fresh creation builds the screen; with a saved state the method returns right
        // after the superclass call, so neither the layout nor the rows are set here.
        if (onSavedInstanceState != null) {
            return;
        }
        this.setContentView(R.layout.form_setting_personal_layout);
        setDispInfo();
    }

    /**
     * create displayInfo
     */
    private void setDispInfo() {
        GBookUser userInf = AppMain.getGBookUser();
        // Without a user record nothing is bound and the four list views keep no adapter.
        if (userInf == null) {
            return;
        }

        String cardId = userInf.getUserId();
        // The kanji family name and given name are each trimmed and joined with no separator.
        String name_KNJ = userInf.getLastNameKnj().trim() + userInf.getFirstNameKnj().trim();
        String name_KANA = userInf.getLastNameKana() + userInf.getFirstNameKana();
        String sex = userInf.getSexName();
        String birthday = userInf.getBirthDay();
        String zip = userInf.getPostNo();
        String address = userInf.getAddress();
        String telno = userInf.getTelNo();
        userInf.getMailAddress();
        String registerDate_baf = userInf.getStartDate();
        // The registration date is converted before the empty check further down, so that check
        // applies to the converted string, not the raw start date.
        String registerDate = Utility.formatCangeDate(registerDate_baf);

        // One list per list view; each entry is a map holding a label under KEY1 and a value under
        // KEY2.
        List<Map<String, String>> listCardID = new ArrayList<Map<String, String>>();
        List<Map<String, String>> listPersonalData = new ArrayList<Map<String, String>>();
        List<Map<String, String>> listAddressData = new ArrayList<Map<String, String>>();
        List<Map<String, String>> listRegisterDate= new ArrayList<Map<String, String>>();

        ListViewToScrollView listviewCardID = (ListViewToScrollView)findViewById(R.id.list_view1);
        ListViewToScrollView listviewPersonalData = (ListViewToScrollView)findViewById(R.id.list_view2);
        ListViewToScrollView listviewAddressData = (ListViewToScrollView)findViewById(R.id.list_view3);
        ListViewToScrollView listviewRegisterDate = (ListViewToScrollView)findViewById(R.id.list_view4);

        Map<String,String> map =new HashMap<String, String>();
        map.put(KEY1, getString(R.string.form_msg_card_id));
        // Every row follows this pattern: a null or empty value is replaced by the "not
        // registered" string, so no row is left blank.
        if(cardId != null && !cardId.isEmpty()){
            map.put(KEY2, cardId);
        }else{
            map.put(KEY2, getString(R.string.form_msg_not_registered));
        }
        listCardID.add(map);

        Map<String,String> map1 =new HashMap<String, String>();
        map1.put(KEY1, getString(R.string.form_msg_name2));
        String userName =  "";
        if(name_KNJ != null && !name_KNJ.isEmpty()) {
            String sexCode;
            // Sex code for NameDispose: "0" when the sex name contains 男, "1" when it contains 女,
            // otherwise empty. For example "女性" gives "1", and the full kanji name plus "1" go to
            // NameDispose, whose result is shown.
            if(sex.contains("男")){
                sexCode = "0";
            } else if (sex.contains("女")) {
                sexCode = "1";
            } else {
                sexCode = "";
            }
            userName = DesensitizationInformation.NameDispose(name_KNJ,sexCode);
            map1.put(KEY2, userName);
        }else{
            map1.put(KEY2, getString(R.string.form_msg_not_registered));
        }
        listPersonalData.add(map1);

        Map<String,String> map2 =new HashMap<String, String>();
        map2.put(KEY1, getString(R.string.form_msg_gender));
        // Gender is shown as the raw sex name with no further processing.
        if(sex != null && !sex.isEmpty()){
            map2.put(KEY2, sex);
        }else{
            map2.put(KEY2, getString(R.string.form_msg_not_registered));
        }
        listPersonalData.add(map2);

        Map<String,String> map3 =new HashMap<String, String>();
        map3.put(KEY1, getString(R.string.form_msg_gazoo_birthday));
        String userBirthday = "";
        if(birthday != null && !birthday.isEmpty()) {
            // The birthday is first converted by formatCangeDate, and BirthdayDispose receives
            // that converted string rather than the raw value.
            birthday = Utility.formatCangeDate(birthday);
            userBirthday = DesensitizationInformation.BirthdayDispose(birthday);
            map3.put(KEY2, userBirthday);
        }else{
            map3.put(KEY2, getString(R.string.form_msg_not_registered));
        }
        listPersonalData.add(map3);

        Map<String,String> map4 =new HashMap<String, String>();
        map4.put(KEY1, getString(R.string.form_msg_zip));
        // The postal code is shown unprocessed.
        if(zip != null && !zip.isEmpty()){
            map4.put(KEY2, zip);
        }else{
            map4.put(KEY2, getString(R.string.form_msg_not_registered));
        }
        listAddressData.add(map4);

        Map<String,String> map5 =new HashMap<String, String>();
        map5.put(KEY1, getString(R.string.form_msg_store_info_address));
        String userAddress = "";
        if(address != null && !address.isEmpty()){
            // Only a non-empty address is passed to AddressDispose; an empty one goes straight to
            // the fallback text.
            userAddress = DesensitizationInformation.AddressDispose(address);
            map5.put(KEY2, userAddress);
        }else{
            map5.put(KEY2, getString(R.string.form_msg_not_registered));
        }
        listAddressData.add(map5);

        Map<String,String> map6 =new HashMap<String, String>();
        map6.put(KEY1, getString(R.string.form_msg_gazoo_tel));
        String userPhoneNumber = "";
        if(telno != null && !telno.isEmpty()){
            userPhoneNumber = DesensitizationInformation.PhoneNumberDispose(telno);
            map6.put(KEY2, userPhoneNumber);
        }else{
            map6.put(KEY2, getString(R.string.form_msg_not_registered));
        }
        // The phone row goes into the personal list, after name, gender and birthday, so the
        // contact list holds only postal code and address.
        listPersonalData.add(map6);

        // 个别情报
        listviewCardID.setAdapter(new SimpleAdapter(this, listCardID, R.layout.form_list_row6_layout,
                new String[]{KEY1, KEY2}, new int[]{R.id.row_textview1, R.id.row_textview2}));
        // Disabling the list makes its rows display-only, and the footer divider is suppressed so
        // each section ends at its last row.
        listviewCardID.setEnabled(false);
        listviewCardID.setFooterDividersEnabled(false);

        // 基础资料
        listviewPersonalData .setAdapter(new SimpleAdapter(this, listPersonalData , R.layout.form_list_row6_layout,
                new String[]{KEY1, KEY2}, new int[]{R.id.row_textview1, R.id.row_textview2}));
        listviewPersonalData .setEnabled(false);
        listviewPersonalData .setFooterDividersEnabled(false);

        // 联络资料
        listviewAddressData.setAdapter(new SimpleAdapter(this, listAddressData, R.layout.form_list_row6_layout,
                new String[]{KEY1, KEY2}, new int[]{R.id.row_textview1, R.id.row_textview2}));
        listviewAddressData.setEnabled(false);
        listviewAddressData.setFooterDividersEnabled(false);

        //智能互联账户登录
        Map<String,String> map7 =new HashMap<String, String>();
        // The registration date gets its own fourth list and list view, built after the other
        // three are bound.
        map7.put(KEY1, getString(R.string.form_msg_registration_date));
        if(registerDate != null && !registerDate.isEmpty()){
            map7.put(KEY2, registerDate);
        }else{
            map7.put(KEY2, getString(R.string.form_msg_not_registered));
        }
        listRegisterDate.add(map7);

        listviewRegisterDate.setAdapter(new SimpleAdapter(this, listRegisterDate, R.layout.form_list_row6_layout,
                new String[]{KEY1, KEY2}, new int[]{R.id.row_textview1, R.id.row_textview2}));
        listviewRegisterDate.setEnabled(false);
        listviewRegisterDate.setFooterDividersEnabled(false);


        // 点击事件
        ImageView page_back = (ImageView) findViewById(R.id.page_back);
        // The back image simply closes this screen; nothing is saved.
        page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Converts dp to pixels with the screen density, adding 0.5 before truncation to round to
     * nearest. For example 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
