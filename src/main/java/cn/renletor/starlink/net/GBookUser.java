/*
 * Every field is a String that starts as "" and has one getter and one setter that read or write
 * it directly, so a fresh object answers "" everywhere and null appears only if a setter stores
 * it. Three readers derive from the fields: getOpsNaviFlag returns authOpsUse, isTelNoUnregistered
 * tests glinkTelNo for null or empty, and isTelNoDisabled returns that same test. None of the
 * fields is transient, so all of them travel with the object whenever it is serialized.
 */
package cn.renletor.starlink.net;

import java.io.Serializable;

/**
 * The signed-in member: owner, car, contract and session fields of the login reply (AuthConnector.receiveLogin),
 * kept in AppMain and in the "PrefAuth" preferences.
 */
public class GBookUser implements Serializable {
	/**
	 * Fixed at 1, so Java serialization accepts older serialized copies after compatible field
	 * changes; changing the number makes those copies fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Because of the "" default, a getter on a newly built object never returns null; code reading
	 * these fields can still meet null after a setter stores it.
	 */
	private String activated = "";
	private String address = "";
	private String authNaviPlan = "";
	/**
	 * This and the other date fields are plain text; nothing in the class parses, validates or
	 * compares them.
	 */
	private String authOpsExpDate = "";
	/**
	 * Backs two getters, getAuthOpsUse and getOpsNaviFlag, so both always return the same value.
	 */
	private String authOpsUse = "";
	private String birthDay = "";
	/**
	 * Serialization matches fields by name, so renaming this or any other field loses its value
	 * from older copies. Field initializers do not run on deserialization, so the renamed field is
	 * left null rather than "".
	 */
	private String CAR_INFORMATION = "";
	private String CAR_LOCATION = "";
	private String CAR_SETTING = "";
	private String carName = "";
	private String cardId = "";
	private String cardKind = "";
	/**
	 * One of several phone fields (celphonNo, glinkTelNo, PHONE_NUMBER, telNo); each is stored
	 * separately, and only glinkTelNo feeds the telephone checks.
	 */
	private String celphonNo = "";
	private String dateUpdDate = "";
	private String dcmModelYear = "";
	private String dcmType = "";
	private String espoUse = "";
	private String faxNo = "";
	private String firstNameKana = "";
	private String firstNameKnj = "";
	private String frameDivision = "";
	private String frameNo = "";
	private String gbkExpDate = "";
	private String gbkStartDate = "";
	private String gbmlVersion = "";
	private String gcollectionName = "";
	private String glinkMailAddress = "";
	/**
	 * The field read by isTelNoUnregistered and, through it, by isTelNoDisabled.
	 */
	private String glinkTelNo = "";
	private String lastNameKana = "";
	private String lastNameKnj = "";
	private String mailAddress = "";
	private String motExpDate = "";
	private String naviStatus = "";
	private String nickName = "";
	private String opsCenterTelNo = "";
	private String PHONE_NUMBER = "";
	private String payMethod = "";
	private String postNo = "";
	/**
	 * privacySignedStatus and signedStatus are separate strings; setting one leaves the other
	 * untouched.
	 */
	private String privacySignedStatus = "";
	private String regNo = "";
	private String remortUse = "";
	private String rtaCarNum = "";
	private String rules = "";
	private String salType = "";
	private String serviceAccountName = "";
	private String serviceCenterName = "";
	private String serviceFlg = "";
	/**
	 * serviceName, serviceNameDvs and servicesName are three distinct fields, each with its own
	 * accessors.
	 */
	private String serviceName = "";
	private String serviceNameDvs = "";
	private String serviceUserName = "";
	private String servicesName = "";
	/**
	 * sexCls and sexName are stored independently; nothing keeps them in step.
	 */
	private String sexCls = "";
	private String sexName = "";
	private String signedStatus = "";
	private String startDate = "";
	private String telNo = "";
	/**
	 * tokenUserId, userGuid, userId and userIdentity are four separate strings; nothing here
	 * derives one from another.
	 */
	private String tokenUserId = "";
	private String userGuid = "";
	private String userId = "";
	private String userIdentity = "";
	/**
	 * userName is separate from serviceUserName and nickName; each setter changes only its own
	 * field.
	 */
	private String userName = "";
	private String userOrenterPrise = "";
	private String userPassword = "";
	private String VIN = "";

	/**
	 * Accessor pairs follow field order; each getter returns its field and each setter overwrites
	 * it, with no trimming, null check or other side effect.
	 */
	public String getActivated() { return activated; }
	public void setActivated(String activated) { this.activated = activated; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getAuthNaviPlan() { return authNaviPlan; }
	public void setAuthNaviPlan(String authNaviPlan) { this.authNaviPlan = authNaviPlan; }
	public String getAuthOpsExpDate() { return authOpsExpDate; }
	public void setAuthOpsExpDate(String authOpsExpDate) { this.authOpsExpDate = authOpsExpDate; }
	public String getAuthOpsUse() { return authOpsUse; }
	/**
	 * Changing authOpsUse here also changes getOpsNaviFlag, since both read this one field.
	 */
	public void setAuthOpsUse(String authOpsUse) { this.authOpsUse = authOpsUse; }
	public String getBirthDay() { return birthDay; }
	public void setBirthDay(String birthDay) { this.birthDay = birthDay; }
	public String getCAR_INFORMATION() { return CAR_INFORMATION; }
	public void setCAR_INFORMATION(String CAR_INFORMATION) { this.CAR_INFORMATION = CAR_INFORMATION; }
	public String getCAR_LOCATION() { return CAR_LOCATION; }
	public void setCAR_LOCATION(String CAR_LOCATION) { this.CAR_LOCATION = CAR_LOCATION; }
	public String getCAR_SETTING() { return CAR_SETTING; }
	public void setCAR_SETTING(String CAR_SETTING) { this.CAR_SETTING = CAR_SETTING; }
	public String getCarName() { return carName; }
	public void setCarName(String carName) { this.carName = carName; }
	public String getCardId() { return cardId; }
	public void setCardId(String cardId) { this.cardId = cardId; }
	public String getCardKind() { return cardKind; }
	public void setCardKind(String cardKind) { this.cardKind = cardKind; }
	public String getCelphonNo() { return celphonNo; }
	public void setCelphonNo(String celphonNo) { this.celphonNo = celphonNo; }
	public String getDateUpdDate() { return dateUpdDate; }
	public void setDateUpdDate(String dateUpdDate) { this.dateUpdDate = dateUpdDate; }
	public String getDcmModelYear() { return dcmModelYear; }
	public void setDcmModelYear(String dcmModelYear) { this.dcmModelYear = dcmModelYear; }
	public String getDcmType() { return dcmType; }
	public void setDcmType(String dcmType) { this.dcmType = dcmType; }
	public String getEspoUse() { return espoUse; }
	public void setEspoUse(String espoUse) { this.espoUse = espoUse; }
	public String getFaxNo() { return faxNo; }
	public void setFaxNo(String faxNo) { this.faxNo = faxNo; }
	public String getFirstNameKana() { return firstNameKana; }
	public void setFirstNameKana(String firstNameKana) { this.firstNameKana = firstNameKana; }
	public String getFirstNameKnj() { return firstNameKnj; }
	public void setFirstNameKnj(String firstNameKnj) { this.firstNameKnj = firstNameKnj; }
	public String getFrameDivision() { return frameDivision; }
	public void setFrameDivision(String frameDivision) { this.frameDivision = frameDivision; }
	public String getFrameNo() { return frameNo; }
	public void setFrameNo(String frameNo) { this.frameNo = frameNo; }
	public String getGbkExpDate() { return gbkExpDate; }
	public void setGbkExpDate(String gbkExpDate) { this.gbkExpDate = gbkExpDate; }
	public String getGbkStartDate() { return gbkStartDate; }
	public void setGbkStartDate(String gbkStartDate) { this.gbkStartDate = gbkStartDate; }
	public String getGbmlVersion() { return gbmlVersion; }
	public void setGbmlVersion(String gbmlVersion) { this.gbmlVersion = gbmlVersion; }
	public String getGcollectionName() { return gcollectionName; }
	public void setGcollectionName(String gcollectionName) { this.gcollectionName = gcollectionName; }
	public String getGlinkMailAddress() { return glinkMailAddress; }
	public void setGlinkMailAddress(String glinkMailAddress) { this.glinkMailAddress = glinkMailAddress; }
	public String getGlinkTelNo() { return glinkTelNo; }
	/**
	 * The only setter that changes the telephone checks: null or "" makes isTelNoUnregistered and
	 * isTelNoDisabled both true, and any other string makes both false, whitespace included.
	 */
	public void setGlinkTelNo(String glinkTelNo) { this.glinkTelNo = glinkTelNo; }
	public String getLastNameKana() { return lastNameKana; }
	public void setLastNameKana(String lastNameKana) { this.lastNameKana = lastNameKana; }
	public String getLastNameKnj() { return lastNameKnj; }
	public void setLastNameKnj(String lastNameKnj) { this.lastNameKnj = lastNameKnj; }
	public String getMailAddress() { return mailAddress; }
	public void setMailAddress(String mailAddress) { this.mailAddress = mailAddress; }
	public String getMotExpDate() { return motExpDate; }
	public void setMotExpDate(String motExpDate) { this.motExpDate = motExpDate; }
	public String getNaviStatus() { return naviStatus; }
	public void setNaviStatus(String naviStatus) { this.naviStatus = naviStatus; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getOpsCenterTelNo() { return opsCenterTelNo; }
	public void setOpsCenterTelNo(String opsCenterTelNo) { this.opsCenterTelNo = opsCenterTelNo; }
	public String getPHONE_NUMBER() { return PHONE_NUMBER; }
	/**
	 * PHONE_NUMBER is independent of glinkTelNo; storing a number here leaves the telephone checks
	 * unchanged.
	 */
	public void setPHONE_NUMBER(String PHONE_NUMBER) { this.PHONE_NUMBER = PHONE_NUMBER; }
	public String getPayMethod() { return payMethod; }
	public void setPayMethod(String payMethod) { this.payMethod = payMethod; }
	public String getPostNo() { return postNo; }
	public void setPostNo(String postNo) { this.postNo = postNo; }
	public String getPrivacySignedStatus() { return privacySignedStatus; }
	public void setPrivacySignedStatus(String privacySignedStatus) { this.privacySignedStatus = privacySignedStatus; }
	public String getRegNo() { return regNo; }
	public void setRegNo(String regNo) { this.regNo = regNo; }
	public String getRemortUse() { return remortUse; }
	public void setRemortUse(String remortUse) { this.remortUse = remortUse; }
	public String getRtaCarNum() { return rtaCarNum; }
	public void setRtaCarNum(String rtaCarNum) { this.rtaCarNum = rtaCarNum; }
	public String getRules() { return rules; }
	public void setRules(String rules) { this.rules = rules; }
	public String getSalType() { return salType; }
	public void setSalType(String salType) { this.salType = salType; }
	public String getServiceAccountName() { return serviceAccountName; }
	public void setServiceAccountName(String serviceAccountName) { this.serviceAccountName = serviceAccountName; }
	public String getServiceCenterName() { return serviceCenterName; }
	public void setServiceCenterName(String serviceCenterName) { this.serviceCenterName = serviceCenterName; }
	public String getServiceFlg() { return serviceFlg; }
	public void setServiceFlg(String serviceFlg) { this.serviceFlg = serviceFlg; }
	public String getServiceName() { return serviceName; }
	public void setServiceName(String serviceName) { this.serviceName = serviceName; }
	public String getServiceNameDvs() { return serviceNameDvs; }
	public void setServiceNameDvs(String serviceNameDvs) { this.serviceNameDvs = serviceNameDvs; }
	public String getServiceUserName() { return serviceUserName; }
	public void setServiceUserName(String serviceUserName) { this.serviceUserName = serviceUserName; }
	public String getServicesName() { return servicesName; }
	public void setServicesName(String servicesName) { this.servicesName = servicesName; }
	public String getSexCls() { return sexCls; }
	public void setSexCls(String sexCls) { this.sexCls = sexCls; }
	public String getSexName() { return sexName; }
	public void setSexName(String sexName) { this.sexName = sexName; }
	public String getSignedStatus() { return signedStatus; }
	public void setSignedStatus(String signedStatus) { this.signedStatus = signedStatus; }
	public String getStartDate() { return startDate; }
	public void setStartDate(String startDate) { this.startDate = startDate; }
	public String getTelNo() { return telNo; }
	/**
	 * telNo, like PHONE_NUMBER, is not read by the telephone checks.
	 */
	public void setTelNo(String telNo) { this.telNo = telNo; }
	public String getTokenUserId() { return tokenUserId; }
	public void setTokenUserId(String tokenUserId) { this.tokenUserId = tokenUserId; }
	public String getUserGuid() { return userGuid; }
	public void setUserGuid(String userGuid) { this.userGuid = userGuid; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserIdentity() { return userIdentity; }
	public void setUserIdentity(String userIdentity) { this.userIdentity = userIdentity; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserOrenterPrise() { return userOrenterPrise; }
	public void setUserOrenterPrise(String userOrenterPrise) { this.userOrenterPrise = userOrenterPrise; }
	public String getUserPassword() { return userPassword; }
	public void setUserPassword(String userPassword) { this.userPassword = userPassword; }
	public String getVIN() { return VIN; }
	/**
	 * The field keeps the upper-case name VIN, which is also its key in the serialized form.
	 */
	public void setVIN(String VIN) { this.VIN = VIN; }

	/** The operator-service flag of the contract (AUTHENTICATION_INFO OPS_USE): "0" routes to the operator top. */
	public String getOpsNaviFlag() { return authOpsUse; }

	/** No G-Link telephone number is registered for this member. */
	public boolean isTelNoUnregistered() {
		// Uses a length test rather than a trim: null or "" gives true, while " " has length 1 and
		// gives false. The null check comes first, so a stored null does not throw.
		return glinkTelNo == null || glinkTelNo.length() == 0;
	}

	/** The registered G-Link telephone number cannot be used for calls (none registered). */
	public boolean isTelNoDisabled() {
		// Delegates without further checks, so disabled and unregistered always agree; a stored
		// number, even one made of spaces, counts as neither.
		return isTelNoUnregistered();
	}
}
