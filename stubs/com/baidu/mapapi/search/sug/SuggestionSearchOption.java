// Stand-in for the Baidu Map SDK's SuggestionSearchOption: keyword, city and whether to keep to that city.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String keyword, city;
    boolean citylimit;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption citylimit(boolean citylimit) {
        this.citylimit = citylimit;
        return this;
    }
}
