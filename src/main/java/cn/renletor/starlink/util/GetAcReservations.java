/*
 * Serializable data holder for an air-conditioning reservation reply: a return code, a second
 * code, and a list of reservations. Each reservation carries its number, a start-day string, an
 * active status, and one-time, repeat and repetition-data parts. Every accessor reads or writes
 * its field directly.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;
import java.util.List;

public class GetAcReservations implements Serializable {

    /**
     * ReturnCode 返回码
     */
    private String ReturnCode;
    /**
     * Kept separately from ReturnCode; both are plain strings and neither is parsed here.
     */
    private String Code;

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String returnCode) {
        ReturnCode = returnCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
    /**
     * Returns the stored list itself, so changes made through it reach this object.
     */
    public List<AirConditioningReservation> getAirConditioningReservation() {
        return AirConditioningReservation;
    }

    public void setAirConditioningReservation(List<AirConditioningReservation> airConditioningReservation) {
        AirConditioningReservation = airConditioningReservation;
    }
    /**
     * This field has the same name as the nested class. Java keeps variable and type names apart,
     * so List<AirConditioningReservation> here still names the class.
     */
    private List<AirConditioningReservation> AirConditioningReservation;

    /**
     * One reservation entry. It is Serializable so the list can go through Java serialization with
     * the outer object. Onetime, Repetition and RepetitionData must be Serializable too whenever
     * those fields are non-null, or writing the object throws NotSerializableException.
     */
    public  static class AirConditioningReservation implements Serializable {
        /**
         * ReservationNo 预定编号
         */
        private String ReservationNo;

        private RepetitionData repetitionData;

        public RepetitionData getRepetitionData() {
            return repetitionData;
        }

        public void setRepetitionData(RepetitionData repetitionData) {
            this.repetitionData = repetitionData;
        }
        public String getData_Week() {
            return data_Week;
        }

        public void setData_Week(String data_Week) {
            this.data_Week =data_Week;
        }

        /**
         * Data_Week 启动日
         */
        private String data_Week;
        /**
         * 预定单次时间
         */
        private Onetime Onetime;
        /**
         * 预定重复时间
         */
        private Repetition Repetition;
        public Onetime getOnetime() {
            return Onetime;
        }

        public void setOnetime(Onetime onetime) {
            Onetime = onetime;
        }


        public Repetition getRepetition() {
            return Repetition;
        }

        public void setRepetition(Repetition repetition) {
            Repetition = repetition;
        }
        /**
            ActiveStatus 启动状态
         */
        private String ActiveStatus;

        public String getReservationNo() {
            return ReservationNo;
        }

        public void setReservationNo(String reservationNo) {
            ReservationNo = reservationNo;
        }

        public String getActiveStatus() {
            return ActiveStatus;
        }

        public void setActiveStatus(String activeStatus) {
            ActiveStatus = activeStatus;
        }
    }


}
