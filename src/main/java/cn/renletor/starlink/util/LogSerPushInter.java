package cn.renletor.starlink.util;

/** One INTERVAL of the login service push settings. */
public class LogSerPushInter {
    private String SERVICE_TYPE;
    private String INTERVAL_TIME;

    public void setSERVICE_TYPE(String SERVICE_TYPE) { this.SERVICE_TYPE = SERVICE_TYPE; }

    public void setINTERVAL_TIME(String INTERVAL_TIME) { this.INTERVAL_TIME = INTERVAL_TIME; }
}
