/*
 * Holds one vehicle status reply as a tree of plain mutable objects. CarInfo at the root keeps the
 * request number and return fields, and links to beans for the remote-control result, the
 * realtime-status result, position and vehicle data; the vehicle bean branches into
 * climate-control and charging detail. No method computes anything: getters hand back the stored
 * reference and setters replace it. A caller fills the tree top-down and reads it by walking the
 * getters, null-checking each level, since no field has an initializer. Each class in the tree
 * implements Serializable, and each leaf value is a String.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;
import java.util.List;

/**
 * Field names, with their capital first letters and underscores, match the keys in the sample
 * payload in the comment below letter for letter, so renaming one breaks that match. No
 * serialVersionUID is declared, so Java serialization derives one from the class shape, and adding
 * or removing a member makes copies serialized before the change fail to deserialize.
 */
public class CarInfo  implements Serializable {
    /**
     * AppRequestNo : W20170704161718
     * RemoteControlResult : {"Status":"1","Result":"2","ErrorCode":"0"}
     * RealtimeStatusResult : {"Status":"1","Result":"2"}
     * EXPLAIN : null
     * DESCRIPTION : 正常
     * ReturnCode : 0
     * PositionInfo : {"AcquisitionDatetime":"20170704161000"}
     * VehicleInfo : {"AcquisitionDatetime":"201707041610","RemoteHvacInfo":{"SteeringHeaterStatus":"1","BlowerStatus":"1","FrontSeratHeaterStatus":"","FrontDefoggerStatus":"1","RearDefoggerStatus":"1","RearSeratHeaterStatus":"","R_LatestAcStartTime":"201710270930","Time_interval":"1","LatestAcStartTime":"201710270930","SettingTemperature":"","Temperaturelevel":"1","RemoteHvacProhibitionSignal":"0","FunctionInfoFixedStatus":"","Time_Cha":"1","Clock_dial":{"Right":"","Left":""}},"ChargeInfo":{"BatteryPowerSupplyPossibleTime":322,"GasolinePowerSupplyPossibleTime":5,"FuelGage":56,"ConnectorStatus":"0","FuelGageStatus":"0"}}
     * code : 1
     */

    private String code;
    /**
     * Resultnine, PRIVATE_BUTTON and SKIPNEXT do not appear in the sample payload, so nothing in
     * this file shows their format; each stays null until its setter is called.
     */
    private String Resultnine;
    /**
     * The sample value is a letter followed by digits, so it is kept as text and must be compared
     * with equals rather than parsed as a number.
     */
    private String AppRequestNo;
    /**
     * In the sample, Status, Result and ErrorCode arrive as the strings 1, 2 and 0; they stay text
     * unless the caller parses them.
     */
    private RemoteControlResultBean RemoteControlResult;
    /**
     * Shares the Status and Result keys with RemoteControlResult but has no ErrorCode, so code
     * that reads both results cannot treat them as one type.
     */
    private RealtimeStatusResultBean RealtimeStatusResult;
    /**
     * Null in the sample payload even though ReturnCode there is 0, so a successful reply does not
     * guarantee this is set.
     */
    private String EXPLAIN;
    private String DESCRIPTION;
    /**
     * Distinct from the lower-case code field: the sample carries ReturnCode 0 alongside code 1,
     * so a success check must read the field it means, and testing one for the other's value gives
     * a different answer.
     */
    private String ReturnCode;
    /**
     * The sample position holds only AcquisitionDatetime, so Longitude and Latitude inside it can
     * be null even when this reference is set.
     */
    private PositionInfoBean PositionInfo;
    /**
     * Entry to the climate-control and charging branches; reaching ChargeInfo takes
     * getVehicleInfo().getChargeInfo(), and either step can return null.
     */
    private VehicleInfoBean VehicleInfo;
    private String PRIVATE_BUTTON;
    private String SKIPNEXT;

    public String getResultnine() {
        return Resultnine;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, and Java names
     * are case-sensitive, so the bare assignment writes the field. Renaming the parameter to
     * Resultnine would make it assign to itself and leave the field unchanged.
     */
    public void setResultnine(String resultnine) {
        Resultnine = resultnine;
    }

    public String getAppRequestNo() {
        return AppRequestNo;
    }

    public void setAppRequestNo(String AppRequestNo) {
        this.AppRequestNo = AppRequestNo;
    }

    public RemoteControlResultBean getRemoteControlResult() {
        return RemoteControlResult;
    }

    public void setRemoteControlResult(RemoteControlResultBean RemoteControlResult) {
        this.RemoteControlResult = RemoteControlResult;
    }

    public RealtimeStatusResultBean getRealtimeStatusResult() {
        return RealtimeStatusResult;
    }

    public void setRealtimeStatusResult(RealtimeStatusResultBean RealtimeStatusResult) {
        this.RealtimeStatusResult = RealtimeStatusResult;
    }

    public String getEXPLAIN() {
        return EXPLAIN;
    }

    public void setEXPLAIN(String EXPLAIN) {
        this.EXPLAIN = EXPLAIN;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public PositionInfoBean getPositionInfo() {
        return PositionInfo;
    }

    public void setPositionInfo(PositionInfoBean PositionInfo) {
        this.PositionInfo = PositionInfo;
    }

    public VehicleInfoBean getVehicleInfo() {
        return VehicleInfo;
    }

    public void setVehicleInfo(VehicleInfoBean VehicleInfo) {
        this.VehicleInfo = VehicleInfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPRIVATE_BUTTON() {
        return PRIVATE_BUTTON;
    }

    public void setPRIVATE_BUTTON(String PRIVATE_BUTTON) {
        this.PRIVATE_BUTTON = PRIVATE_BUTTON;
    }

    public String getSKIPNEXT() {
        return SKIPNEXT;
    }

    public void setSKIPNEXT(String SKIPNEXT) {
        this.SKIPNEXT = SKIPNEXT;
    }

    /**
     * Carries the outcome of a remote command as three separate strings; no method here relates
     * Status to ErrorCode, so interpreting them together is left to whoever reads the bean.
     */
    public static class RemoteControlResultBean implements Serializable {
        /**
         * Status : 1
         * Result : 2
         * ErrorCode : 0
         */

        private String Status;
        private String Result;
        private String ErrorCode;

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getResult() {
            return Result;
        }

        public void setResult(String Result) {
            this.Result = Result;
        }

        public String getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(String ErrorCode) {
            this.ErrorCode = ErrorCode;
        }
    }

    /**
     * Same shape as RemoteControlResultBean minus ErrorCode; the two are separate types, so
     * neither can be assigned to the other's field.
     */
    public static class RealtimeStatusResultBean implements Serializable {
        /**
         * Status : 1
         * Result : 2
         */

        private String Status;
        private String Result;

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getResult() {
            return Result;
        }

        public void setResult(String Result) {
            this.Result = Result;
        }
    }

    /**
     * Coordinates are kept as strings, so numeric use needs Double.parseDouble, which throws
     * NumberFormatException on an empty string and NullPointerException on null.
     */
    public static class PositionInfoBean implements Serializable {
        /**
         * AcquisitionDatetime : 20170704161000
         */

        private String AcquisitionDatetime;
        private String Longitude;
        private String Latitude;

        public String getAcquisitionDatetime() {
            return AcquisitionDatetime;
        }

        public void setAcquisitionDatetime(String AcquisitionDatetime) {
            this.AcquisitionDatetime = AcquisitionDatetime;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String Longitude) {
            this.Longitude = Longitude;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String Latitude) {
            this.Latitude = Latitude;
        }
    }

    /**
     * Keeps two timestamps, AcquisitionDatetime and V_AcquisitionDatetime, each with its own
     * accessors, and nothing copies one into the other. In the sample the vehicle timestamp has 12
     * digits while the position one has 14, so a single parse pattern cannot serve both.
     */
    public static class VehicleInfoBean implements Serializable {
        /**
         * AcquisitionDatetime : 201707041610
         * RemoteHvacInfo : {"SteeringHeaterStatus":"0","BlowerStatus":0,"FrontSeratHeaterStatus":"0","FrontDefoggerStatus":"0","RearDefoggerStatus":"0","RearSeratHeaterStatus":"0","Time_interval":"0"}
         * ChargeInfo : {"BatteryPowerSupplyPossibleTime":"-1","GasolinePowerSupplyPossibleTime":"-1","FuelGage":"0","ConnectorStatus":"0","FuelGageStatus":"1"}
         */

        private String AcquisitionDatetime;
        private String V_AcquisitionDatetime;
        private RemoteHvacInfoBean RemoteHvacInfo;
        private ChargeInfoBean ChargeInfo;

        public String getV_AcquisitionDatetime() {
            return V_AcquisitionDatetime;
        }

        /**
         * As in setResultnine, only the parameter's lower-case first letter keeps this bare
         * assignment aimed at the field.
         */
        public void setV_AcquisitionDatetime(String v_AcquisitionDatetime) {
            V_AcquisitionDatetime = v_AcquisitionDatetime;
        }

        public String getAcquisitionDatetime() {
            return AcquisitionDatetime;
        }

        public void setAcquisitionDatetime(String AcquisitionDatetime) {
            this.AcquisitionDatetime = AcquisitionDatetime;
        }

        public RemoteHvacInfoBean getRemoteHvacInfo() {
            return RemoteHvacInfo;
        }

        public void setRemoteHvacInfo(RemoteHvacInfoBean RemoteHvacInfo) {
            this.RemoteHvacInfo = RemoteHvacInfo;
        }

        public ChargeInfoBean getChargeInfo() {
            return ChargeInfo;
        }

        public void setChargeInfo(ChargeInfoBean ChargeInfo) {
            this.ChargeInfo = ChargeInfo;
        }

        /**
         * Apart from Clock_dial, each field is a String carrying a code or time as text. Per the
         * field comments, the heater and defogger fields use 0 and 1, so a check like
         * "1".equals(getBlowerStatus()) is false both for "0" and for a missing value.
         */
        public static class RemoteHvacInfoBean implements Serializable {
            /*"SteeringHeaterStatus":"1",
                    "BlowerStatus":"0",
                    "FrontSeratHeaterStatus":"0",
                    "FrontDefoggerStatus":"0",
                    "RearDefoggerStatus":"0",
                    "RearSeratHeaterStatus":"0",
                    "Time_interval":"0",
                    "Temperaturelevel":"0",
                    "FunctionInfoFixedStatus":"0"*/
            private String RemoteHvacMode;//	远程模式【空调开启、电采暖开启、主动充电、电池充电】“can报文获取”
            private String RemoteHvacProhibitionSignal;//	空调限制信号【无、远程空调禁止、远程空调停止】“can报文获取”
            private String Temperaturelevel;//	温度//都无法传过来
            private String SettingTemperature;	//自定义温度“摄氏度”
            private String SteeringHeaterStatus;//	方向盘加热器状态（0：停止中，1：动作中）
            private String BlowerStatus;//鼓风机状态（0：停止，1：动作中）
            private String FrontSeratHeaterStatus;//前座椅加热器状态（0：停止，1：动作中）
            private String FrontDefoggerStatus;//前除雾器状态（0：停止，1：动作中）
            private String RearDefoggerStatus;//后除雾器状态（0：停止，1：动作中）
            private String RearSeratHeaterStatus;//后座椅加热器状态（0：停止，1：动作中）
            private String FunctionInfoFixedStatus;//功能固定信息状态（0：无异常，1：异常）
            private String LatestAcStartTime;//	最新空调开始时间
            /**
             * In the sample both Right and Left are empty strings rather than absent, so a reader
             * should treat an empty string the same as null here.
             */
            private ClockDialBean Clock_dial;//	时钟表盘
            private String Time_interval;//间隔“空调停止到开始的时间间隔”
            private String R_LatestAcStartTime;//	最新调暖开始时间间隔“电采暖开始时间” 与LatestAcStartTime共用
            private String Time_Cha;//主动时间

            public String getTime_Cha() {
                return Time_Cha;
            }

            /**
             * Like each setter in this class, the parameter starts lower-case while the field
             * starts upper-case, and that alone lets the assignment reach the field without this.
             */
            public void setTime_Cha(String time_Cha) {
                Time_Cha = time_Cha;
            }

            public String getRemoteHvacMode() {
                return RemoteHvacMode;
            }

            public void setRemoteHvacMode(String remoteHvacMode) {
                RemoteHvacMode = remoteHvacMode;
            }

            public String getRemoteHvacProhibitionSignal() {
                return RemoteHvacProhibitionSignal;
            }

            public void setRemoteHvacProhibitionSignal(String remoteHvacProhibitionSignal) {
                RemoteHvacProhibitionSignal = remoteHvacProhibitionSignal;
            }

            public String getTemperaturelevel() {
                return Temperaturelevel;
            }

            public void setTemperaturelevel(String temperaturelevel) {
                Temperaturelevel = temperaturelevel;
            }

            public String getSettingTemperature() {
                return SettingTemperature;
            }

            public void setSettingTemperature(String settingTemperature) {
                SettingTemperature = settingTemperature;
            }

            public String getBlowerStatus() {
                return BlowerStatus;
            }

            public void setBlowerStatus(String blowerStatus) {
                BlowerStatus = blowerStatus;
            }

            public String getFrontDefoggerStatus() {
                return FrontDefoggerStatus;
            }

            public void setFrontDefoggerStatus(String frontDefoggerStatus) {
                FrontDefoggerStatus = frontDefoggerStatus;
            }

            public String getRearDefoggerStatus() {
                return RearDefoggerStatus;
            }

            public void setRearDefoggerStatus(String rearDefoggerStatus) {
                RearDefoggerStatus = rearDefoggerStatus;
            }

            public String getFrontSeratHeaterStatus() {
                return FrontSeratHeaterStatus;
            }

            public void setFrontSeratHeaterStatus(String frontSeratHeaterStatus) {
                FrontSeratHeaterStatus = frontSeratHeaterStatus;
            }

            public String getRearSeratHeaterStatus() {
                return RearSeratHeaterStatus;
            }

            public void setRearSeratHeaterStatus(String rearSeratHeaterStatus) {
                RearSeratHeaterStatus = rearSeratHeaterStatus;
            }

            public String getSteeringHeaterStatus() {
                return SteeringHeaterStatus;
            }

            public void setSteeringHeaterStatus(String steeringHeaterStatus) {
                SteeringHeaterStatus = steeringHeaterStatus;
            }

            public String getFunctionInfoFixedStatus() {
                return FunctionInfoFixedStatus;
            }

            public void setFunctionInfoFixedStatus(String functionInfoFixedStatus) {
                FunctionInfoFixedStatus = functionInfoFixedStatus;
            }

            public String getLatestAcStartTime() {
                return LatestAcStartTime;
            }

            public void setLatestAcStartTime(String latestAcStartTime) {
                LatestAcStartTime = latestAcStartTime;
            }

            public String getR_LatestAcStartTime() {
                return R_LatestAcStartTime;
            }

            public void setR_LatestAcStartTime(String r_LatestAcStartTime) {
                R_LatestAcStartTime = r_LatestAcStartTime;
            }

            public String getTime_interval() {
                return Time_interval;
            }

            public void setTime_interval(String time_interval) {
                Time_interval = time_interval;
            }

            public ClockDialBean getClock_dial() {
                return Clock_dial;
            }

            /**
             * Stores the given ClockDialBean reference itself, so later changes made through that
             * object show up here too.
             */
            public void setClock_dial(ClockDialBean clock_dial) {
                Clock_dial = clock_dial;
            }

            /**
             * Two text slots, Right and Left, with no rule in the code about their format; the
             * sample shows both empty.
             */
            public static class ClockDialBean  implements Serializable {
                private String Right;
                private String Left;

                public String getRight() {
                    return Right;
                }

                public void setRight(String right) {
                    Right = right;
                }

                public String getLeft() {
                    return Left;
                }

                public void setLeft(String left) {
                    Left = left;
                }
            }
        }

        /**
         * Mixes field sets that report the same thing in different encodings. Plug state sits in
         * both Charge_PlugStatus and PlugStatus, and remaining charge time sits in both
         * Remaining_charge_time and RemainingChargeTime. Nothing here keeps a pair in step: each
         * setter changes only its own field, so a reader must pick one source consistently.
         */
        public static class ChargeInfoBean implements Serializable {
            /**
             * "BatteryPowerSupplyPossibleTime":9,
             * "GasolinePowerSupplyPossibleTime":0,
             * "FuelGage":49,
             * "ConnectorStatus":2,
             * "FuelGageStatus":0
             */
            private String Battery_level;//电池电量百分比
            private String Charge_Interval;//	充电间隔
            /**
             * Per its comment this holds true or false text, unlike PlugStatus, which uses 1 and
             * 2, so "1".equals on this field does not match the value of an inserted plug.
             */
            private String Charge_PlugStatus;//	充电插头状态（true=插入 false=未插入）
            private String Charge_ConnectorStatus;//	充电连接器状态（true=连接 false=断开）
            private String Remaining_charge_time;//剩余充电时间（分）
            private String Next_charging_time;//	下次充电时间（分）
            private String EV_Distance_AC;//EV可续航距离（公里）（轿车优先展示）
            /**
             * The only field here whose name starts lower-case, which is why its setter needs
             * this. to tell the field from the identically named parameter.
             */
            private String startChargeSeqStat;//枪状态（1：未连接，2：待枪插入，3：充电中，4：充电结束）
            /**
             * Nested charge-session bean that stays null until setData, so getData().getSoc()
             * throws NullPointerException on a bean that never received one.
             */
            private Data data;  //《充电过程的数据》
            private String BatteryPowerSupplyPossibleTime;  //EV可续航距离（公里）（轿车优先展示）（旧版）
            private String GasolinePowerSupplyPossibleTime;  //燃油可续航距离（公里）/100）
            private String FuelGage;//燃油液位计  （默认100  暂时没有该字段）
            private String ConnectorStatus;  //充电连接器状态
            private String FuelGageStatus;  //燃油液位计状态  暂时为空
            /**
             * Encoded as 1 or 2 per its comment, unlike the true/false text in Charge_PlugStatus;
             * a value of 2 is disconnected, so the field being non-null alone does not mean
             * connected.
             */
            private String PlugStatus;//	充电插头状态（1：连接，2：断开）
            private String PlugInHistory;  //充电插头连接历史（1：连接一次充电没完成，0：连接充电完成后到未连接）
            private String ChargeType;//	充电类型（0：未设置，1：实时，2：充电器,3：日期，4：QC）
            /**
             * Held as text, so testing a day bit first needs Integer.parseInt. For a parsed value
             * v, the bit named in the comment is set when (v & 0x01) != 0; for example 3 & 1 is 1,
             * so 3 includes it.
             */
            private String ChargeWeek;//	充电星期（0x01=星期日。Bit字段。）
            private String ChargeStartTime;//	充电开始日期和时间（yyyyMMddhhmm）
            private String ChargeEndTime;//充电结束日期和时间（yyyyMMddhhmm）
            private String RemainingChargeTime;  //充电剩余时间（分钟）
            private String EvTravelableDistance;//	EV可续航距离（公里）
            /**
             * Read this before showing RemainingChargeTime; when it reads 1, the minutes value is
             * not for display even if it is present.
             */
            private String RemainingChargeTimeDisplayStatus;//	充电剩余时间显示状态（0：显示disp可能，1：显示disp不可）
            private String EvTravelableDistanceSubtractionRate;//	EV可续航距离减算率（%）
            private String ChargeRemainingAmount;//	充电预约充电量
            private String SettingChangeAcceptanceStatus;//	设置变更受理状态（0：未设置）

            public String getBattery_level() {
                return Battery_level;
            }

            /**
             * The underscore-named setters here use a lower-case parameter and a bare assignment,
             * the same case-only distinction as setResultnine.
             */
            public void setBattery_level(String battery_level) {
                Battery_level = battery_level;
            }

            public String getStartChargeSeqStat() {
                return startChargeSeqStat;
            }

            public void setStartChargeSeqStat(String startChargeSeqStat) {
                this.startChargeSeqStat = startChargeSeqStat;
            }

            public Data getData() {
                return data;
            }

            public void setData(Data data) {
                this.data = data;
            }

            public String getCharge_Interval() {
                return Charge_Interval;
            }

            public void setCharge_Interval(String charge_Interval) {
                Charge_Interval = charge_Interval;
            }

            public String getCharge_PlugStatus() {
                return Charge_PlugStatus;
            }

            public void setCharge_PlugStatus(String charge_PlugStatus) {
                Charge_PlugStatus = charge_PlugStatus;
            }

            public String getCharge_ConnectorStatus() {
                return Charge_ConnectorStatus;
            }

            public void setCharge_ConnectorStatus(String charge_ConnectorStatus) {
                Charge_ConnectorStatus = charge_ConnectorStatus;
            }

            public String getRemaining_charge_time() {
                return Remaining_charge_time;
            }

            public void setRemaining_charge_time(String remaining_charge_time) {
                Remaining_charge_time = remaining_charge_time;
            }

            public String getNext_charging_time() {
                return Next_charging_time;
            }

            public void setNext_charging_time(String next_charging_time) {
                Next_charging_time = next_charging_time;
            }

            public String getEV_Distance_AC() {
                return EV_Distance_AC;
            }

            /**
             * Here the parameter has exactly the field's name, so the this. qualifier is what
             * makes the assignment reach the field instead of the parameter.
             */
            public void setEV_Distance_AC(String EV_Distance_AC) {
                this.EV_Distance_AC = EV_Distance_AC;
            }

            public String getPlugStatus() {
                return PlugStatus;
            }

            public void setPlugStatus(String PlugStatus) {
                this.PlugStatus = PlugStatus;
            }

            public String getPlugInHistory() {
                return PlugInHistory;
            }

            public void setPlugInHistory(String PlugInHistory) {
                this.PlugInHistory = PlugInHistory;
            }

            public String getRemainingChargeTime() {
                return RemainingChargeTime;
            }

            public void setRemainingChargeTime(String RemainingChargeTime) {
                this.RemainingChargeTime = RemainingChargeTime;
            }

            public String getEvTravelableDistance() {
                return EvTravelableDistance;
            }

            public void setEvTravelableDistance(String EvTravelableDistance) {
                this.EvTravelableDistance = EvTravelableDistance;
            }

            public String getRemainingChargeTimeDisplayStatus() {
                return RemainingChargeTimeDisplayStatus;
            }

            public void setRemainingChargeTimeDisplayStatus(String RemainingChargeTimeDisplayStatus) {
                this.RemainingChargeTimeDisplayStatus = RemainingChargeTimeDisplayStatus;
            }

            public String getEvTravelableDistanceSubtractionRate() {
                return EvTravelableDistanceSubtractionRate;
            }

            public void setEvTravelableDistanceSubtractionRate(String EvTravelableDistanceSubtractionRate) {
                this.EvTravelableDistanceSubtractionRate = EvTravelableDistanceSubtractionRate;
            }

            public String getChargeRemainingAmount() {
                return ChargeRemainingAmount;
            }

            public void setChargeRemainingAmount(String ChargeRemainingAmount) {
                this.ChargeRemainingAmount = ChargeRemainingAmount;
            }

            public String getSettingChangeAcceptanceStatus() {
                return SettingChangeAcceptanceStatus;
            }

            public void setSettingChangeAcceptanceStatus(String SettingChangeAcceptanceStatus) {
                this.SettingChangeAcceptanceStatus = SettingChangeAcceptanceStatus;
            }

            public String getChargeType() {
                return ChargeType;
            }

            public void setChargeType(String ChargeType) {
                this.ChargeType = ChargeType;
            }

            public String getChargeWeek() {
                return ChargeWeek;
            }

            public void setChargeWeek(String ChargeWeek) {
                this.ChargeWeek = ChargeWeek;
            }

            public String getChargeStartTime() {
                return ChargeStartTime;
            }

            public void setChargeStartTime(String ChargeStartTime) {
                this.ChargeStartTime = ChargeStartTime;
            }

            public String getChargeEndTime() {
                return ChargeEndTime;
            }

            public void setChargeEndTime(String ChargeEndTime) {
                this.ChargeEndTime = ChargeEndTime;
            }

            public String getConnectorStatus() {
                return ConnectorStatus;
            }

            public void setConnectorStatus(String ConnectorStatus) {
                this.ConnectorStatus = ConnectorStatus;
            }

            public String getBatteryPowerSupplyPossibleTime() {
                return BatteryPowerSupplyPossibleTime;
            }

            public void setBatteryPowerSupplyPossibleTime(String BatteryPowerSupplyPossibleTime) {
                this.BatteryPowerSupplyPossibleTime = BatteryPowerSupplyPossibleTime;
            }

            public String getGasolinePowerSupplyPossibleTime() {
                return GasolinePowerSupplyPossibleTime;
            }

            public void setGasolinePowerSupplyPossibleTime(String GasolinePowerSupplyPossibleTime) {
                this.GasolinePowerSupplyPossibleTime = GasolinePowerSupplyPossibleTime;
            }

            public String getFuelGage() {
                return FuelGage;
            }

            public void setFuelGage(String FuelGage) {
                this.FuelGage = FuelGage;
            }

            public String getFuelGageStatus() {
                return FuelGageStatus;
            }

            public void setFuelGageStatus(String FuelGageStatus) {
                this.FuelGageStatus = FuelGageStatus;
            }

            /**
             * Charge-session figures kept as text. Nothing here checks that totalMoney equals
             * elecMoney plus serviceMoney, so a reader that shows a total must decide which to
             * display. Parsing the money strings into BigDecimal keeps decimal amounts exact,
             * which double would not.
             */
            public static class Data  implements Serializable {
                private String startChargeSeq;
                private String soc;
                private String elecMoney;
                private String serviceMoney;
                private String totalMoney;
                private String pile;

                public String getStartChargeSeq() {
                    return startChargeSeq;
                }

                public void setStartChargeSeq(String startChargeSeq) {
                    this.startChargeSeq = startChargeSeq;
                }

                public String getSoc() {
                    return soc;
                }

                public void setSoc(String soc) {
                    this.soc = soc;
                }

                public String getElecMoney() {
                    return elecMoney;
                }

                public void setElecMoney(String elecMoney) {
                    this.elecMoney = elecMoney;
                }

                public String getServiceMoney() {
                    return serviceMoney;
                }

                public void setServiceMoney(String serviceMoney) {
                    this.serviceMoney = serviceMoney;
                }

                public String getTotalMoney() {
                    return totalMoney;
                }

                public void setTotalMoney(String totalMoney) {
                    this.totalMoney = totalMoney;
                }

                public String getPile() {
                    return pile;
                }

                public void setPile(String pile) {
                    this.pile = pile;
                }
            }
        }

        /**
         * A static nested type, so it is built on its own with new
         * VehicleInfoBean.SolarPowerGenerationInfoBean() and needs no enclosing instance; its
         * cumulative figures are text like the rest of the tree.
         */
        public static class SolarPowerGenerationInfoBean implements Serializable {
            /**
             * SolarInfoAvailable : 1
             * SolarCumulativeEvTravelableDistance : 21311800
             * SolarCumulativePowerGeneration : 19800
             * MonthlySolarCumulativePowerGeneration : [{"Year":"2017","Month":"09","Value":"5500"},{"Year":"2017","Month":"08","Value":"5500"},{"Year":"2017","Month":"07","Value":"5500"},{"Year":"2017","Month":"06","Value":"0600"},{"Year":"2017","Month":"05","Value":"0200"},{"Year":"2017","Month":"04","Value":"0800"}]
             */

            private String SolarInfoAvailable;
            private String SolarCumulativeEvTravelableDistance;
            private String SolarCumulativePowerGeneration;
            /**
             * List is an interface and not itself Serializable, so serializing this bean works
             * only when the list set here is of a serializable class such as ArrayList. The getter
             * and setter pass the same list reference through, so edits to the returned list
             * change this bean.
             */
            private List<MonthlySolarCumulativePowerGenerationBean> MonthlySolarCumulativePowerGeneration;

            public String getSolarInfoAvailable() {
                return SolarInfoAvailable;
            }

            public void setSolarInfoAvailable(String SolarInfoAvailable) {
                this.SolarInfoAvailable = SolarInfoAvailable;
            }

            public String getSolarCumulativeEvTravelableDistance() {
                return SolarCumulativeEvTravelableDistance;
            }

            public void setSolarCumulativeEvTravelableDistance(String SolarCumulativeEvTravelableDistance) {
                this.SolarCumulativeEvTravelableDistance = SolarCumulativeEvTravelableDistance;
            }

            public String getSolarCumulativePowerGeneration() {
                return SolarCumulativePowerGeneration;
            }

            public void setSolarCumulativePowerGeneration(String SolarCumulativePowerGeneration) {
                this.SolarCumulativePowerGeneration = SolarCumulativePowerGeneration;
            }

            public List<MonthlySolarCumulativePowerGenerationBean> getMonthlySolarCumulativePowerGeneration() {
                return MonthlySolarCumulativePowerGeneration;
            }

            public void setMonthlySolarCumulativePowerGeneration(List<MonthlySolarCumulativePowerGenerationBean> MonthlySolarCumulativePowerGeneration) {
                this.MonthlySolarCumulativePowerGeneration = MonthlySolarCumulativePowerGeneration;
            }

            /**
             * Each entry holds one month, with values as zero-padded text. Integer.parseInt turns
             * the sample Value 0600 into 600. String comparison matches numeric order only while
             * every value has the same width: 0600 sorts before 5500, but 600 would sort after it.
             */
            public static class MonthlySolarCumulativePowerGenerationBean  implements Serializable {
                /**
                 * Year : 2017
                 * Month : 09
                 * Value : 5500
                 */

                private String Year;
                /**
                 * Zero-padded like Value; Integer.parseInt reads a month such as 09 as 9, since it
                 * parses in base 10.
                 */
                private String Month;
                private String Value;

                public String getYear() {
                    return Year;
                }

                public void setYear(String Year) {
                    this.Year = Year;
                }

                public String getMonth() {
                    return Month;
                }

                public void setMonth(String Month) {
                    this.Month = Month;
                }

                public String getValue() {
                    return Value;
                }

                public void setValue(String Value) {
                    this.Value = Value;
                }
            }
        }
    }
}
