package com.telnero.idcard.model;

/**
 * 类描述：识别结果的键名（按核心结果的序号排列）
 */
public class IdcardKeyDatas {
    /** 人像面：姓名、性别、民族、出生、住址、公民身份号码 */
    public static final String[] FRONT_KEY = {"name", "sex", "folk", "birthday", "address", "idnum"};
    /** 国徽面：签发机关、有效期限 */
    public static final String[] SIDE_KEY = {"issue", "period"};
    /** 检测项：反光、复印件 */
    public static final String[] CHECK_KEY = {"lightspot", "iscopy"};
}
