/*
 * Carries a reply's header map and body text, both starting empty rather than null.
 */
package cn.renletor.starlink.moudle;

import java.util.HashMap;

public class RefreshHttp {
    public HashMap<String, String> mHackHeaders;
    public String mBackBody;//返回的Body
    public RefreshHttp(){
        this.mHackHeaders=new HashMap<>();
        this.mBackBody="";
    }
}
