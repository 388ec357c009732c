/*
 * Callback that hands back the selected items as a list of strings.
 */
package com.quariria.dk.listener;

import java.util.List;

public interface SelectPermissionListener {
    void onSelect(List<String> selectItems);
}
