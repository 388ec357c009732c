/*
 * Wraps a list of Table rows, each holding three strings and an optional check flag whose getter
 * turns an unset flag into false.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class TableBean {

    /**
     * Field and nested class share the name Table; Java keeps fields and types in separate
     * namespaces, so both resolve.
     */
    private List<Table> Table;

    public List<TableBean.Table> getTable() {
        return Table;
    }

    public void setTable(List<TableBean.Table> Table) {
        this.Table = Table;
    }

    public static class Table {
        private String SERVICEPRO;
        private Boolean isCheck;
        private String NAME;
        private String CREATE_DATE;


        public String getSERVICEPRO() {
            return SERVICEPRO;
        }

        public void setSERVICEPRO(String SERVICEPRO) {
            this.SERVICEPRO = SERVICEPRO;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getCREATE_DATE() {
            return CREATE_DATE;
        }

        public void setCREATE_DATE(String CREATE_DATE) {
            this.CREATE_DATE = CREATE_DATE;
        }

        /**
         * Returns false when isCheck is null, so callers never get null; calling setCheck(null)
         * therefore reads back as false.
         */
        public  Boolean getCheck() {
           if (isCheck != null){return isCheck;}
            return false;
        }

        public void setCheck(Boolean check) {
            isCheck = check;
        }
    }
}
