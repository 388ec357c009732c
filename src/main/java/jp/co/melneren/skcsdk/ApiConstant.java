package jp.co.melneren.skcsdk;

/**
 * Paths of the SKC server API, relative to the base URL OkHttpUtil resolves.
 */
class ApiConstant {
    static final String API_GETVECHICLEID = "skc/getVehicleId";
    static final String API_GETBINDVEHICLEID = "skc/getBindVehicleId";
    static final String API_MAKEAPPOINTMENT = "skc/makeAppointment";
    static final String API_CANCELAPPOINTMENT = "skc/cancelAppointment";
    static final String API_CHANGEAPPOINTMENT = "skc/changeAppointment";
    static final String API_GETSUBSCRIBEINFO = "skc/getSubscribeInfo";
    static final String API_GETLICENSE = "skc/getLicense";
    static final String API_GETGROUPLICENSE = "skc/getGroupLicense";
    static final String API_RESIGNLICENSE = "skc/resignLicense";
    static final String API_REGISTERCARPOSITION = "skc/registerCarPosition";
    static final String API_GETCARPOSITION = "skc/getCarPosition";
    static final String API_SYNCSERVERTIME = "skc/syncServerTime";
    static final String API_UPLOADLOG = "skc/uploadLog";
}
