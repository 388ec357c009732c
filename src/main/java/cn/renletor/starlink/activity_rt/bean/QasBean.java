/*
 * One page of frequently asked questions, each entry with its number, question and answer; a
 * failed call fills the inherited code and message instead.
 */
package cn.renletor.starlink.activity_rt.bean;

import java.util.List;

/**
 * wuuli/qas：常见问题的一页。
 */
public class QasBean extends BaseBean {

    private List<EntriesBean> entries;

    public List<EntriesBean> getEntries() {
        return entries;
    }

    public static class EntriesBean {
        private int number;
        private String question;
        private String answer;

        public int getNumber() {
            return number;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
