package jp.co.melneren.skcsdk.entity;

/**
 * SKC server reply: {"code": "..."}; subclasses add "jsonResult".
 */
public class CommonEntity {
    private String code;

    public String getCode() {
        return code;
    }
}
