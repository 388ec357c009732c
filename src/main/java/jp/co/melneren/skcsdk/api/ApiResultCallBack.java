package jp.co.melneren.skcsdk.api;

import java.util.HashMap;

/**
 * Result of an SKC call as a map: "code" plus the call's payload fields.
 */
public interface ApiResultCallBack {
    void onResponse(HashMap<String, String> map);
}
