package cn.renletor.starlink.activity_rt.bean;

/**
 * wuuli/agreements 的一项。type 为 SERVICE、USER、PRIVACY、DLR、USER_UPDATE、PRIVACY_UPDATE 等；
 * content 里的 {P} 由 params（AgreementParamBean 列表的 JSON 文本）指定的协议标题替换。
 */
public class AgreementBean {

    private String type;
    private String title;
    private String content;
    private String params;
    private long updated_at;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getParams() {
        return params;
    }

    public long getUpdated_at() {
        return updated_at;
    }
}
