/*
 * Holds ID-card recognition results as a list of cards. Each card is tagged with the side it was
 * read from and carries the name and number read from that side.
 */
package cn.renletor.starlink.activity_rt.bean;

import java.util.List;

/**
 * riihi/images/id-card：身份证照片的识别结果，side 为 front（人像面）或 back（国徽面）。
 */
public class IdCardBean extends BaseBean {

    private List<CardsBean> cards;

    public List<CardsBean> getCards() {
        return cards;
    }

    public static class CardsBean {
        private String side;
        private String name;
        private String id_card_number;

        public String getSide() {
            return side;
        }

        public String getName() {
            return name;
        }

        public String getId_card_number() {
            return id_card_number;
        }
    }
}
