package cn.renletor.starlink.moudle;

/**
 * One saved address: its text and coordinates (log = longitude).
 */
public class AddressMoudle {
    public String mAddress;
    public double lat;
    public double log;
}
