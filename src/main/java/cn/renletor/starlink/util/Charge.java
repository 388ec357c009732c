/*
 * Builds the request body text by hand: Charge.toString wraps ReservationCharge.toString, which
 * adds the StartTime and EndTime objects only when they are set. Every value is placed between
 * quotes as given, so an unset string field prints as "null" inside quotes.
 */
package cn.renletor.starlink.util;

/** Request body of a scheduled charge (E8026); toString gives the JSON that is turned into the request's XML tags. */
public class Charge {
    private String isPolling;
    private ReservationCharge reservationCharge;

    public void setIsPolling(String isPolling) { this.isPolling = isPolling; }

    public void setReservationCharge(ReservationCharge reservationCharge) { this.reservationCharge = reservationCharge; }

    @Override
    public String toString() {
        // With isPolling "1" and no reservation set, the output is {"ISPOLLING":"1",
        // "RESERVATIONCHARGE":null}.
        return "{\"ISPOLLING\":\"" + isPolling + "\", \"RESERVATIONCHARGE\":" + reservationCharge + "}";
    }

    public static class ReservationCharge {
        private StartTime startTime;
        private EndTime endTime;
        private String chargeType;
        private String week;

        public void setStartTime(StartTime startTime) { this.startTime = startTime; }

        public void setEndTime(EndTime endTime) { this.endTime = endTime; }

        public void setChargeType(String chargeType) { this.chargeType = chargeType; }

        public void setWeek(String week) { this.week = week; }

        @Override
        public String toString() {
            // With chargeType "1", week "0111110", a start of 08:00 and no end time, the output is
            // {"CHARGETYPE":"1", "WEEK":"0111110", "STARTTIME":{"HOUR":"08", "MINUTE":"00"}}.
            return "{\"CHARGETYPE\":\"" + chargeType + "\", \"WEEK\":\"" + week + "\""
                    + (startTime != null ? ", \"STARTTIME\":" + startTime : "")
                    + (endTime != null ? ", \"ENDTIME\":" + endTime : "") + "}";
        }
    }

    public static class StartTime {
        private String hour;
        private String minute;

        public void setHour(String hour) { this.hour = hour; }

        public void setMinute(String minute) { this.minute = minute; }

        @Override
        public String toString() { return "{\"HOUR\":\"" + hour + "\", \"MINUTE\":\"" + minute + "\"}"; }
    }

    /**
     * Adds nothing to StartTime and prints the same HOUR and MINUTE shape; being a separate type,
     * it is the only type setEndTime accepts.
     */
    public static class EndTime extends StartTime {
    }
}
