/*
 * Mutable holder for one firmware image in an update. The static OtaDownloader.download fills the
 * mode, start address, data, byte length and packet count. OtaUtils reads these fields to total
 * packets and to build memory requests.
 */
package com.quariria.ota.business.model;

/**
 * 更新信息Block
 *
 */
public final class UpdateBlock {
    /**
     * Not set by the download path, which fills updateMode instead.
     */
    private String type;
    /**
     * 升级模式
     */
    private String updateMode;
    /**
     * Counts 128-byte packets, not bytes, rounded up. sumSizes totals these counts across blocks.
     */
    private int size;
    /**
     * 下载开始地址
     */
    private String startAddress;
    /**
     * When filled by download, holds data.length. buildMemoryRequest copies it into the request
     * from index 7.
     */
    private int address;
    /**
     * The decoded image bytes, stored and returned as the same array without copying.
     */
    private byte[] data;

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getUpdateMode() {
        return updateMode;
    }

    public final void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    public final int getSize() {
        return size;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final String getStartAddress() {
        return startAddress;
    }

    public final void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public final int getAddress() {
        return address;
    }

    public final void setAddress(int address) {
        this.address = address;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

}
