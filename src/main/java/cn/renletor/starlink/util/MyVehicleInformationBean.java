/*
 * Holds one vehicle's record as plain strings plus a FreeImage object, reachable only through
 * paired getters and setters. No setter checks, trims or converts its argument, so a field never
 * set reads back as null and an empty string stays empty. Nothing is shared between instances.
 */
package cn.renletor.starlink.util;

public class MyVehicleInformationBean {
	private FreeImage freeImage;
	
    /**
     * Every text field is stored exactly as given; the upper-case names are used unchanged in the
     * accessor names, such as getCAR_IMAGE_URL.
     */
    private String CAR_IMAGE_URL;
    private String CAR_CARD_PIC1;
    private String CAR_CARD_PIC2;
    private String CODE;
    private String GUID;
    private String CAR_NAME;
    private String VIN;
    private String CARREGNO;
    /**
     * Dates are kept as unparsed text, so the format and any comparison of the three date fields
     * are up to the callers.
     */
    private String BUY_DATE;
    private String INSURANCE_DATE;
    private String INSPECTION_DATE;
	public FreeImage getFreeImage() {
		return freeImage;
	}
	public void setFreeImage(FreeImage freeImage) {
		this.freeImage = freeImage;
	}
	
	public String getCAR_IMAGE_URL() {
		return CAR_IMAGE_URL;
	}
	public void setCAR_IMAGE_URL(String cARIMAGEURL) {
		CAR_IMAGE_URL = cARIMAGEURL;
	}
	public String getCAR_CARD_PIC1() {
		return CAR_CARD_PIC1;
	}
	public void setCAR_CARD_PIC1(String cARCARDPIC1) {
		CAR_CARD_PIC1 = cARCARDPIC1;
	}
	public String getCAR_CARD_PIC2() {
		return CAR_CARD_PIC2;
	}
	public void setCAR_CARD_PIC2(String cARCARDPIC2) {
		CAR_CARD_PIC2 = cARCARDPIC2;
	}
	public String getCODE() {
		return CODE;
	}
	public void setCODE(String cODE) {
		CODE = cODE;
	}
	public String getGUID() {
		return GUID;
	}
	public void setGUID(String gUID) {
		GUID = gUID;
	}
	public String getCAR_NAME() {
		return CAR_NAME;
	}
	public void setCAR_NAME(String cARNAME) {
		CAR_NAME = cARNAME;
	}
	public String getVIN() {
		return VIN;
	}
	public void setVIN(String vIN) {
		VIN = vIN;
	}
	public String getCARREGNO() {
		return CARREGNO;
	}
	public void setCARREGNO(String cARREGNO) {
		CARREGNO = cARREGNO;
	}
	public String getBUY_DATE() {
		return BUY_DATE;
	}
	public void setBUY_DATE(String bUYDATE) {
		BUY_DATE = bUYDATE;
	}
	public String getINSURANCE_DATE() {
		return INSURANCE_DATE;
	}
	public void setINSURANCE_DATE(String iNSURANCEDATE) {
		INSURANCE_DATE = iNSURANCEDATE;
	}
	public String getINSPECTION_DATE() {
		return INSPECTION_DATE;
	}
	public void setINSPECTION_DATE(String iNSPECTIONDATE) {
		INSPECTION_DATE = iNSPECTIONDATE;
	}

   
}
