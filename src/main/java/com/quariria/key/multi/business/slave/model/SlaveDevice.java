/*
 * Parses a fixed-layout byte payload into a device record: a two-byte code appended to the vehicle
 * id forms the device name, followed by two 4-byte random values. randomB is later compared
 * against received bytes by hex-string equality. The no-argument constructor leaves the name null
 * and both random values as zero-filled 4-byte arrays.
 */
package com.quariria.key.multi.business.slave.model;

import com.quariria.key.tools.ByteTools;

public class SlaveDevice {
    private String deviceName;
    private byte[] randomA = new byte[4];
    private byte[] randomB = new byte[4];
    private String vehicleId;
    private byte[] data;

    public SlaveDevice() {
    }

    public SlaveDevice(String vehicleId, byte[] data) {
        this.vehicleId = vehicleId;
        this.data = data;
        parseData();
    }

    /**
     * Needs data of at least 10 bytes: bytes 0-1 are the code, 2-5 randomA and 6-9 randomB.
     * Shorter input makes arraycopy throw, and a null vehicleId fails at concat.
     */
    private void parseData() {
        byte[] deviceCodeByte = new byte[2];
        System.arraycopy(data, 0, deviceCodeByte, 0, deviceCodeByte.length);
        String deviceCode = ByteTools.bytesToString(deviceCodeByte);
        deviceName = vehicleId.concat(deviceCode);
        System.arraycopy(data, 2, randomA, 0, randomA.length);
        System.arraycopy(data, 6, randomB, 0, randomB.length);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public byte[] getRandomA() {
        return randomA;
    }

    public byte[] getRandomB() {
        return randomB;
    }

    /**
     * 校验randomB是否成功
     *
     * @param checkBytes randomB to compare
     * @return 是否成功
     */
    public boolean checkRandomBSuccess(byte[] checkBytes) {
        if (checkBytes == null || randomB == null) {
            return false;
        }
        // Both sides are compared as hex strings, so two arrays with the same bytes match even
        // when they are different objects.
        String s = ByteTools.hexBytes2String(checkBytes);
        return s.equals(ByteTools.hexBytes2String(randomB));
    }

    @Override
    public String toString() {
        return "deviceName: " + deviceName +
                ": randomA: " + ByteTools.hexBytes2String(randomA) +
                "  randomB: " + ByteTools.hexBytes2String(randomB);
    }
}
