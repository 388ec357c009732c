/*
 * Base class for resend bookkeeping. It keeps a wait interval, a resend counter and a last-send
 * timestamp. Each resend() call raises the counter, stretches the interval and stamps the current
 * time. Once the counter passes the maximum, the level drops to 0. Subclasses handle replies in
 * receiveProto and can hook setup into init().
 */
package com.quariria.key.ble.bean;

/**
 * <pre>
 * 重发的管理基类
 *
 * 当前的重发算法，重发次数为3次，重发等待时间为12秒
 * </pre>
 */
public abstract class BleResendManager {

    private long spiltTime = 12000;
    //重发等级，超过最大重发次数后置为0
    protected int levelCount = 1;

    /**
     * 上次发送时间
     */
    private long lastSendTime = 0;
    //重发次数
    private int resendCount = 0;
    //最大重发次数
    private int maxResendCount = 3;

    protected BleResendManager() {
        init();
    }

    protected void init() {
    }

    /**
     * @param owner    此消息
     * @param callBack 回调消息
     */
    public abstract void receiveProto(BleWholeProtocol owner, BleWholeProtocol callBack);

    public long getLastSendTime() {
        return lastSendTime;
    }

    /**
     * 重发策略    按照重发次数对等待时间加权，乘以(次数+1)/次数
     */
    public void resend() {
        resendCount++;
        // With the default maximum of 3, the fourth call sets the level to 0 and leaves the
        // interval and timestamp unchanged.
        if (resendCount > maxResendCount) {
            levelCount = 0;
            return;
        }
        // Multiplies the wait by (n+1)/n. Starting from 12000 ms, the first resend gives 24000,
        // the second 36000 and the third 48000, so the interval equals 12000·(n+1).
        spiltTime = (spiltTime * (resendCount + 1) / resendCount);
        lastSendTime = System.currentTimeMillis();
    }

    public void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    public void setSpiltTime(long spiltTime) {
        this.spiltTime = spiltTime;
    }

    public long getSpiltTime() {
        return spiltTime;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public void setResendCount(int resendCount) {
        this.resendCount = resendCount;
    }

    public void setMaxResendCount(int maxResendCount) {
        this.maxResendCount = maxResendCount;
    }

    public int getResendCount() {
        return resendCount;
    }

    public int getMaxResendCount() {
        return maxResendCount;
    }
}
