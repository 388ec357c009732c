// Stand-in for the Baidu Map SDK's SuggestionSearch: suggests the places of baidu.places whose name or address holds
// the keyword (only those in the option's city when citylimit is set), through the listener on the main thread.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null || option.keyword.isEmpty()) {
            return false;
        }
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (PoiInfo p : Places.all()) {
            boolean cityOk = !option.citylimit || option.city == null || p.getCity().contains(option.city);
            if (cityOk && (p.getName().contains(option.keyword) || p.getAddress().contains(option.keyword))) {
                found.add(new SuggestionResult.SuggestionInfo(p.getName(), p.getCity(), Places.district(p), Places.location(p)));
            }
        }
        SuggestionResult result = new SuggestionResult(found);
        Places.answer(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
