/*
 * Process-wide holder for a command state byte and a fixed version string, plus static helpers
 * that read the byte and short values declared through a ProtocolInfo annotation's ProtocolFields.
 */
package com.quariria.key.business.command;

import com.quariria.key.business.command.annotation.ProtocolInfo;

public final class CommandConfig {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static CommandConfig sInstance = new CommandConfig();

    private byte mState = 0;

    /**
     * There is no setter, so the version stays "00".
     */
    private String mVersion = "00";

    private CommandConfig() {

    }

    public static CommandConfig getInstance() {
        return sInstance;
    }

    public final byte getState() {
        return mState;
    }

    public final void setState(byte state) {
        this.mState = state;
    }

    public final String getVersion() {
        return mVersion;
    }

    /**
     * 获取指令第一个字节
     *
     * @param order 命令
     * @return 第一个字节
     */
    public static byte getFirstByte(ProtocolInfo order) {
        // Returns 0 when the annotation leaves its fields at their defaults.
        return order.fields().firstByte();
    }

    /**
     * 获取指令第二个字节
     *
     * @param order 命令
     * @return 第二个字节
     */
    public static byte getSecondByte(ProtocolInfo order) {
        return order.fields().secondByte();
    }

    /**
     * 获取指令的short值
     *
     * @param order 命令
     * @return short值
     */
    public static short getShortValue(ProtocolInfo order) {
        return order.fields().shortValue();
    }
}
