/*
 * Reads the device's phone contacts and turns them into a list grouped by first letter for the
 * contact screen. getPhoneContacts queries the contacts provider, normalises each number and keys
 * a map by it, then handlerVehiclesData builds beans with a sort letter from the pinyin of the
 * name, sorts them and has getContactItems place a header item before each letter group. The
 * result is posted to contactLiveData, or null when nothing was read. filterData searches an
 * already built list and posts to searchLiveData. It uses characterParser, which is only set in
 * getPhoneContacts, so that method must run first.
 */
package com.quariria.dk.activity.friend.contact;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.CharacterParser;
import com.quariria.dk.util.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ContactViewModel extends DkBaseViewModel {

    private final String TAG = "FriendsViewModel";
    private CharacterParser characterParser;
    private PinyinComparator<ContactBean> pinyinComparator;

    /**
     * Scratch values overwritten for each contact; they hold no state between calls.
     */
    private String sortString;
    private String pinyin;

    MutableLiveData<ArrayList<ContactItem>> contactLiveData = new MutableLiveData<>();
    MutableLiveData<ArrayList<ContactItem>> searchLiveData = new MutableLiveData<>();

    /**
     * Column order matters: the name is read at index 0 and the number at PHONES_NUMBER_INDEX.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
    private static final int PHONES_NUMBER_INDEX = 1;

    public ContactViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Creates the parser and comparator that both handlerVehiclesData and filterData rely on.
     */
    public void getPhoneContacts(Context context) {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator<>();
        //得到ContentResolver对象
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (cursor != null) {
            Map<String, String> map = new HashMap<>();
            while (cursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = cursor.getString(PHONES_NUMBER_INDEX);

                // Removes a "+86 " prefix, dashes and spaces so that one number saved in different
                // formats becomes one map key, for example "+86 123-4567" becomes "1234567".
                phoneNumber = phoneNumber.replace("+86 ", "").replace("-", "").replace(" ", "");
                //得到联系人名称
                String contactName = cursor.getString(0);
                // A duplicate number overwrites the earlier entry, so the last name read for that
                // number wins.
                map.put(phoneNumber, contactName);
            }
            handlerVehiclesData(map);
            cursor.close();
        } else{
            DkLogUtils.e(TAG,"未获取到通讯录数据");
            contactLiveData.postValue(null);
        }
    }

    /**
     * Keeps contacts whose name, number or name pinyin contains the query, case-sensitively and in
     * input order. Header items are dropped and rebuilt by getContactItems. An empty query matches
     * every contact.
     */
    public void filterData(ArrayList<ContactItem> contacts, String query) {
        ArrayList<ContactBean> filterDataList = new ArrayList<>();
        for (ContactItem contactItem : contacts) {
            if (contactItem instanceof ContactBean) {
                ContactBean contactBean = (ContactBean) contactItem;
                pinyin = characterParser.getSelling(contactBean.getUserName());
                if (contactBean.getUserName().contains(query) || contactBean.getPhoneNo().contains(query) || pinyin.contains(query)) {
                    filterDataList.add(contactBean);
                }
            }
        }
        searchLiveData.postValue(getContactItems(filterDataList));
    }

    private void handlerVehiclesData(Map<String, String> data) {
        // No contacts gives null, not an empty list, so observers must handle null.
        if (data == null || data.keySet().size() == 0) {
            contactLiveData.postValue(null);
            return;
        }
        ArrayList<ContactBean> datas = new ArrayList<>();
        Set<String> keys = data.keySet();
        for (String key : keys) {

            String name = data.get(key);
            ContactBean dataBean = new ContactBean();
            dataBean.setUserName(name);
            dataBean.setPhoneNo(key);
            //汉字转换成拼音
            pinyin = characterParser.getSelling(name);
            // Takes the first pinyin letter, upper-cased. For example, pinyin "zhang" gives "Z",
            // while a name whose pinyin starts with "1" gets "#" from the check below.
            sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                dataBean.setSortLetters(sortString.toUpperCase());
            } else {
                dataBean.setSortLetters("#");
            }
            datas.add(dataBean);
        }
        if (datas.size() > 0) {
            // Sorting is needed because HashMap iteration order is unspecified and getContactItems
            // adds a header only the first time a letter appears.
            Collections.sort(datas, pinyinComparator);
        }
        contactLiveData.postValue(getContactItems(datas));
    }

    /**
     * Adds a header before a contact only when the list holds no header equal to it. With sorted
     * letters A, A, B this gives header A, contact, contact, header B, contact, provided
     * ContactTypeBean equality compares titles.
     */
    private ArrayList<ContactItem> getContactItems(ArrayList<ContactBean> datas) {
        ArrayList<ContactItem> contactItems = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ContactTypeBean typeBean = new ContactTypeBean();
            typeBean.setTitle(datas.get(i).getSortLetters());
            if (!contactItems.contains(typeBean)) {
                contactItems.add(typeBean);
            }
            contactItems.add(datas.get(i));
        }
        return contactItems;
    }

}
