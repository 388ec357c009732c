/*
 * Compares two ContactBean by their getSortLetters values.
 */
package com.quariria.dk.util;

import com.quariria.dk.activity.friend.contact.ContactBean;

import java.util.Comparator;

/** Orders contacts by their index letter, with "#" after Z. */
public class PinyinComparator<T extends ContactBean> implements Comparator<T> {
    @Override
    public int compare(T o1, T o2) {
        String a = o1.getSortLetters();
        String b = o2.getSortLetters();
        // When only one side is "#", that side goes last; for example "#" against "A" gives 1.
        // Otherwise plain compareTo would put "#" before letters.
        if ("#".equals(a) != "#".equals(b)) {
            return "#".equals(a) ? 1 : -1;
        }
        return a.compareTo(b);
    }
}
