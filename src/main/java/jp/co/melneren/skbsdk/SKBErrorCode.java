package jp.co.melneren.skbsdk;

/**
 * Security Key Box(SKB) Error Code Enum Class.
 */
public enum SKBErrorCode {
    /** [0101]Authentication request(one-time key) Sequence processing failed. */
    ERROR_AUTH_ONETIMEKEY_FORMAT_SEQUENCE("0101"),

    /** [0102]Authentication request(one-time key) SKB processing timeout. */
    ERROR_AUTH_ONETIMEKEY_TIMEOUT_SKB("0102"),

    /** [0103]Authentication request(one-time key) Library processing timeout. */
    ERROR_AUTH_ONETIMEKEY_TIMEOUT_LIB("0103"),

    /** [0104]Authentication overtime. */
    ERROR_AUTH_OVERTIME("0104"),

    /** [0105]Authentication counter error. */
    ERROR_AUTH_COUNTER("0105"),

    /** [0106]Invalid software permission. */
    ERROR_AUTH_INVALID_SW_PERMISSION("0106"),

    /** [0107]Authentication Invalid device. */
    ERROR_AUTH_INVALID_DEVICE("0107"),

    /** [0201]Authentication request(user key) Sequence processing failed. */
    ERROR_AUTH_USERKEY_FORMAT_SEQUENCE("0201"),

    /** [0202]Authentication request(user key) SKB processing timeout. */
    ERROR_AUTH_USERKEY_TIMEOUT_SKB("0202"),

    /** [0203]Authentication request(user key) Library processing timeout. */
    ERROR_AUTH_USERKEY_TIMEOUT_LIB("0203"),

    /** [0204]Authentication request(user key) Invalid request. */
    ERROR_AUTH_USERKEY_INVALID_REQUEST("0204"),

    /** [0301]Command execution Invalid device. */
    ERROR_COMMAND_INVALID_DEVICE("0301"),

    /** [0401]Smart Key control Sequence processing failed. */
    ERROR_SMARTKEY_CONTROL_FORMAT_SEQUENCE("0401"),

    /** [0402]Smart Key control Counter error. */
    ERROR_SMARTKEY_CONTROL_COUNTER("0402"),

    /** [0403]Smart Key control Authentication error. */
    ERROR_SMARTKEY_CONTROL_AUTH("0403"),

    /** [0501]Engine start permission request Sequence processing failed. */
    ERROR_ENGINE_START_PERMISSION_FORMAT_SEQUENCE("0501"),

    /** [0502]Engine start permission request SKB processing timeout. */
    ERROR_ENGINE_START_PERMISSION_TIMEOUT_SKB("0502"),

    /** [0503]Engine start permission request Library processing timeout. */
    ERROR_ENGINE_START_PERMISSION_TIMEOUT_LIB("0503"),

    /** [0504]Engine start permission request Validity expiration. */
    ERROR_ENGINE_START_PERMISSION_EXPIRED("0504"),

    /** [0505]Engine start permission request Not registered. */
    ERROR_ENGINE_START_PERMISSION_NOT_REGISTERED("0505"),

    /** [0601]Key resignation failed. */
    ERROR_RESIGN_FAILED("0601"),

    /** [0701]Server time request Sequence processing failed. */
    ERROR_REQUEST_TIME_FORMAT_SEQUENCE("0701"),

    /** [0702]Server time request SKB processing timeout. */
    ERROR_REQUEST_TIME_TIMEOUT_SKB("0702"),

    /** [0703]Server time request Library processing timeout. */
    ERROR_REQUEST_TIME_TIMEOUT_LIB("0703"),

    /** [0704]Server time request App processing timeout. */
    ERROR_REQUEST_TIME_TIMEOUT_APP("0704"),

    /** [0801]Operation record output Sequence processing failed. */
    ERROR_OUTPUT_LOG_FORMAT_SEQUENCE("0801"),

    /** [0901]Registration failed. */
    ERROR_REGISTRATION_FAILED("0901"),

    /** [0902]Registration not found. */
    ERROR_REGISTRATION_NOT_FOUND("0902"),

    /** [1001]Enabling Sequence processing failed. */
    ERROR_SHAREDKEY_ENABLE_FORMAT_SEQUENCE("1001"),

    /** [1002]Enabling SK processing timeout. */
    ERROR_SHAREDKEY_ENABLE_TIMEOUT_SK("1002"),

    /** [1003]Enabling Library processing timeout. */
    ERROR_SHAREDKEY_ENABLE_TIMEOUT_LIB("1003"),

    /** [1004]Enabling failed. */
    ERROR_SHAREDKEY_ENABLE_FAILED("1004"),

    /** [1101]Disable Sequence processing failed. */
    ERROR_SHAREDKEY_DISABLE_FORMAT_SEQUENCE("1101"),

    /** [1102]Disable SK processing timeout. */
    ERROR_SHAREDKEY_DISABLE_TIMEOUT_SK("1102"),

    /** [1103]Disable Library processing timeout. */
    ERROR_SHAREDKEY_DISABLE_TIMEOUT_LIB("1103"),

    /** [9901]System error. */
    ERROR_SYSTEM("9901"),

    /** [0001]Normal termination. */
    ERROR_NONE("0001");

    /**
     * The four-digit code, not the constant name, is the text form. The first two digits group the
     * operation and the last two the case. For example, ERROR_AUTH_COUNTER is "0105", in the auth
     * group 01 as case 05. ERROR_NONE is "0001" and means normal termination, despite its prefix.
     * Codes are unique across constants.
     */
    private final String text;

    private SKBErrorCode(String text) {
        this.text = text;
    }

    /**
     * String concatenation, logging and String.valueOf go through toString, so they show the code
     * rather than the name. valueOf and name() still use the constant name, so passing "0105" to
     * valueOf fails. Callers that map a received code back to a constant must compare against
     * toString.
     */
    @Override
    public String toString() {
        return text;
    }
}
