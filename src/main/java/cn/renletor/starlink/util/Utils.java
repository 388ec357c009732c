/*
 * Throttles clicks with two independent timestamps: isFastClick returns true only at least 1000 ms
 * after its previous call, isFastClickTwo after 500 ms.
 */
package cn.renletor.starlink.util;

public class Utils
{  
    private static long lastClickTime;  
    private static long twolastClickTime;  
    private static final int MIN_CLICK_DELAY_TIME=1000;
    private static final int MIN_CLICK_DELAY_TIME_TWO=500;
    public static boolean isFastClick() {  
        boolean flag = true;  
        long currentClickTime=System.currentTimeMillis();  
        if((currentClickTime-lastClickTime)>=MIN_CLICK_DELAY_TIME) {
            flag=true;  
        }else{
            flag = false;  
        }
        // Every call, even a rejected one, resets the timestamp, so calls 600 ms apart keep
        // returning false.
        lastClickTime=currentClickTime;  
        return flag;  
    }  
    public static boolean isFastClickTwo() {  
        boolean flag = true;  
        long currentClickTime=System.currentTimeMillis();  
        if((currentClickTime-twolastClickTime)>=MIN_CLICK_DELAY_TIME_TWO) {
            flag=true;  
        }else{
            flag = false;  
        }
        twolastClickTime=currentClickTime;  
        return flag;  
    }  
}
