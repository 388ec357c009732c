/*
 * Base response whose data holds a remaining count and a total count.
 */
package com.quariria.dk.http.response.share;

import com.quariria.dk.http.response.QuaririaBaseResponse;

public class QuaririaGetRemainNumResponse extends QuaririaBaseResponse {
    private RemainNum data;

    public RemainNum getData() {
        return data;
    }

    public void setData(RemainNum data) {
        this.data = data;
    }
    /**
     * Has no setters, so only code that writes fields directly, such as a reflective deserializer,
     * fills remain and total; otherwise both read 0.
     */
    public static class RemainNum {
    private int remain;
    private int total;
    
    public int getRemain() {
        return remain;
    }
    
    public int getTotal() {
        return total;
    }
    }
}
