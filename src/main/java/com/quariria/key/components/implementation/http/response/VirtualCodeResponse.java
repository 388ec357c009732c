/*
 * Response model whose nested data bean carries a single code string. Both levels render through
 * toString, and the outer one embeds the nested bean's own output, or null when data is unset.
 */
package com.quariria.key.components.implementation.http.response;

public class VirtualCodeResponse extends BaseResponse {
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("DataBean{");
            sb.append("code='").append(code).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VirtualCodeResponse{");
        sb.append("data=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
