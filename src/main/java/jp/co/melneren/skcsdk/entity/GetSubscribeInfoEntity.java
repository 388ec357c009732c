package jp.co.melneren.skcsdk.entity;

import java.util.List;
import java.util.Map;

/**
 * jsonResult is the list of booked periods, handed on to the caller as JSON.
 */
public class GetSubscribeInfoEntity extends CommonEntity {
    private List<Map<String, Object>> jsonResult;

    public List<Map<String, Object>> getJsonResult() {
        return jsonResult;
    }
}
