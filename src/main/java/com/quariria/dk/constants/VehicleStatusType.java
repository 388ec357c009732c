/*
 * Vehicle status field names kept as string constants, grouped by blank lines. Each value is
 * identical to its constant's identifier, so the constant can serve directly as a lookup key.
 */
package com.quariria.dk.constants;

/**
 * Description: 车况状态描述常量
 */
public class VehicleStatusType {
    /**
     * Changing a value here changes the key looked up by every user of the constant. Renaming only
     * the identifier does not change that key.
     */
    public static final String DKEY_ENGST_STA = "DKEY_ENGST_STA";
    public static final String LGCY = "LGCY";
    public static final String PBDEQ = "PBDEQ";

    public static final String DKEY_SPD_STA = "DKEY_SPD_STA";

    public static final String BCTY = "BCTY";

    public static final String DCTY = "DCTY";

    public static final String IGR_IDT = "IGR_IDT";
    public static final String IGP_IDT = "IGP_IDT";

    public static final String ACC_IDT = "ACC_IDT";

    public static final String LSWB = "LSWB";


    public static final String LSWDR = "LSWDR";

    public static final String LSWD = "LSWD";

    public static final String LSWPR = "LSWPR";

    public static final String LSWP = "LSWP";


    public static final String DRCTY = "DRCTY";

    public static final String LSWT = "LSWT";

    public static final String PRCTY = "PRCTY";

    public static final String PCTY = "PCTY";

}
