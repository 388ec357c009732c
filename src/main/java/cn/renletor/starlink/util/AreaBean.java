/*
 * Holds one page of area results: a code that can be set but not read, a nextpage_flag kept as
 * text, and a list of AreaSelectBean entries that is stored and returned as the same list object.
 */
package cn.renletor.starlink.util;

import java.util.List;
import java.util.ArrayList;

public class AreaBean {
    private String code;
    private String nextpage_flag;
    private ArrayList<AreaSelectBean> mList;

    public void setCode(String code) { this.code = code; }
    public String getNextpage_flag() { return nextpage_flag; }
    public void setNextpage_flag(String nextpage_flag) { this.nextpage_flag = nextpage_flag; }
    public ArrayList<AreaSelectBean> getmList() { return mList; }
    public void setmList(ArrayList<AreaSelectBean> mList) { this.mList = mList; }
}
