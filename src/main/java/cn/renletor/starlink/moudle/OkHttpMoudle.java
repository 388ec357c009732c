/*
 * Holds one reply's header map, state number and body; headers start as an empty map.
 */
package cn.renletor.starlink.moudle;

import java.util.HashMap;

public class OkHttpMoudle {
    public HashMap<String, String> mHeader;
    public int mState = 0;
    public String mBody;

    public OkHttpMoudle() {
        mHeader = new HashMap<String, String>();
    }
}
