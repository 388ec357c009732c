/*
 * Mutable holder for one top-level vehicle record, with a getter and setter per field and no logic
 * between them. Values are stored exactly as set, including null. Nothing checks the billing mode
 * against its documented 0, 1 and 2 codes, or keeps the key model code and image model code
 * consistent with each other.
 */
package cn.renletor.starlink.moudle;

//TopCarInfo

public class SkbTopCarInfo {

    /**
     * None of these fields has an initializer, so each getter returns null until its matching
     * setter has been called.
     */
    private String vin;//车辆唯一信息
    private String ownersId;//法人省市区+身份证
    private String identification;//授权认证
    private String isFirstCar;//是否是第一辆车

    /**
     * 0:PVU
    1:预付费
    2:后付费'
     */
    private String carFrmDvs;//计费方式
    private String carFrmNo;//车辆名称编号
    private String carName;//车辆名称
    /**
     * carNmCd and dpcCarTyp are separate fields, so updating one leaves the other as it was.
     */
    private String carNmCd;//钥匙获取用的车型
    private String dpcCarTyp;//车辆图片用的车型

    private String bdyClrCd;//车身颜色编号
    private String carRegNo;//车牌信息
    private String modelsFx;//车辆型号图片编号

    /**
     * Getters return the stored reference directly, with no defaulting of null to empty text.
     */
    public String getVin() {
        return vin;
    }

    /**
     * 车辆唯一信息
     * @param vin
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getOwnersId() {
        return ownersId;
    }

    /**
     * 法人省市区+身份证
     * @param ownersId
     */
    public void setOwnersId(String ownersId) {
        this.ownersId = ownersId;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getIsFirstCar() {
        return isFirstCar;
    }

    public void setIsFirstCar(String isFirstCar) {
        this.isFirstCar = isFirstCar;
    }

    public String getCarFrmDvs() {
        return carFrmDvs;
    }

    public void setCarFrmDvs(String carFrmDvs) {
        this.carFrmDvs = carFrmDvs;
    }

    public String getCarFrmNo() {
        return carFrmNo;
    }

    public void setCarFrmNo(String carFrmNo) {
        this.carFrmNo = carFrmNo;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarNmCd() {
        return carNmCd;
    }

    public void setCarNmCd(String carNmCd) {
        this.carNmCd = carNmCd;
    }

    public String getDpcCarTyp() {
        return dpcCarTyp;
    }

    public void setDpcCarTyp(String dpcCarTyp) {
        this.dpcCarTyp = dpcCarTyp;
    }

    /**
     * 车身颜色编号
     * @return
     */
    public String getBdyClrCd() {
        return bdyClrCd;
    }

    public void setBdyClrCd(String bdyClrCd) {
        this.bdyClrCd = bdyClrCd;
    }

    /**
     * 车牌信息
     * @return
     */
    public String getCarRegNo() {
        return carRegNo;
    }

    public void setCarRegNo(String carRegNo) {
        this.carRegNo = carRegNo;
    }

    /**
     * 车辆型号图片编号
     * @return
     */
    public String getModelsFx() {
        return modelsFx;
    }

    public void setModelsFx(String modelsFx) {
        this.modelsFx = modelsFx;
    }
}
