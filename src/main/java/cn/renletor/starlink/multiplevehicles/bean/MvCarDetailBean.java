/*
 * Describes one vehicle as a set of observable string fields, so a data-binding layout can show
 * them and refresh when a value is set. Each field starts as an empty ObservableField, so get()
 * returns null until a value is set, and the field itself is null only if a setter is passed null.
 * The setters replace the whole ObservableField, while the getters and the public fields hand out
 * the same instance. Instances are Serializable, so they can be passed between components as a
 * whole.
 */
package cn.renletor.starlink.multiplevehicles.bean;

import androidx.databinding.ObservableField;

import java.io.Serializable;

public class MvCarDetailBean implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 10005L;

    /**
     * Every field is public and also has a getter, so callers may reach the same ObservableField
     * either way; a value written with field.set(value) reaches the observers of that instance.
     */
    public ObservableField<String> viewTypeName = new ObservableField<>();
    public ObservableField<String> code = new ObservableField<>();
    public ObservableField<String> viewType = new ObservableField<>();
    public ObservableField<String> carName = new ObservableField<>();
    // 外装
    public ObservableField<String> carColor = new ObservableField<>();
    // 车牌号
    public ObservableField<String> carRegNo = new ObservableField<>();
    public ObservableField<String> carPreferred = new ObservableField<>();
    public ObservableField<String> dpccartyp = new ObservableField<>();

    public ObservableField<String> identification = new ObservableField<>();
    // vin
    public ObservableField<String> carVin = new ObservableField<>();
    public ObservableField<String> guid = new ObservableField<>();
    public ObservableField<String> ownersId = new ObservableField<>();
    /**
     * The date fields are plain strings; no format is parsed or enforced here, so whatever text
     * the caller sets is what a binding shows.
     */
    public ObservableField<String> carBuyDate = new ObservableField<>();
    public ObservableField<String> carBindingDate = new ObservableField<>();
    public ObservableField<String> carInspectionDate = new ObservableField<>();
    public ObservableField<String> carInsuranceDate = new ObservableField<>();
    // 引擎号
    public ObservableField<String> engineNo = new ObservableField<>();

    public ObservableField<String> getViewTypeName() {
        return viewTypeName;
    }

    /**
     * Replacing the ObservableField does not move the callbacks registered on the old instance to
     * the new one, so those observers see no further changes; to change only the value and keep
     * the observers, call set on the existing field instead.
     */
    public void setViewTypeName(ObservableField<String> viewTypeName) {
        this.viewTypeName = viewTypeName;
    }

    public ObservableField<String> getCode() {
        return code;
    }

    public void setCode(ObservableField<String> code) {
        this.code = code;
    }

    public ObservableField<String> getViewType() {
        return viewType;
    }

    public void setViewType(ObservableField<String> viewType) {
        this.viewType = viewType;
    }

    public ObservableField<String> getCarName() {
        return carName;
    }

    public void setCarName(ObservableField<String> carName) {
        this.carName = carName;
    }

    public ObservableField<String> getCarColor() {
        return carColor;
    }

    public void setCarColor(ObservableField<String> carColor) {
        this.carColor = carColor;
    }

    public ObservableField<String> getCarRegNo() {
        return carRegNo;
    }

    public void setCarRegNo(ObservableField<String> carRegNo) {
        this.carRegNo = carRegNo;
    }

    public ObservableField<String> getCarPreferred() {
        return carPreferred;
    }

    public void setCarPreferred(ObservableField<String> carPreferred) {
        this.carPreferred = carPreferred;
    }

    public ObservableField<String> getDpccartyp() {
        return dpccartyp;
    }

    public void setDpccartyp(ObservableField<String> dpccartyp) {
        this.dpccartyp = dpccartyp;
    }

    public ObservableField<String> getIdentification() {
        return identification;
    }

    public void setIdentification(ObservableField<String> identification) {
        this.identification = identification;
    }

    public ObservableField<String> getCarVin() {
        return carVin;
    }

    public void setCarVin(ObservableField<String> carVin) {
        this.carVin = carVin;
    }

    public ObservableField<String> getGuid() {
        return guid;
    }

    public void setGuid(ObservableField<String> guid) {
        this.guid = guid;
    }

    public ObservableField<String> getOwnersId() {
        return ownersId;
    }

    public void setOwnersId(ObservableField<String> ownersId) {
        this.ownersId = ownersId;
    }

    public ObservableField<String> getCarBuyDate() {
        return carBuyDate;
    }

    public void setCarBuyDate(ObservableField<String> carBuyDate) {
        this.carBuyDate = carBuyDate;
    }

    public ObservableField<String> getCarBindingDate() {
        return carBindingDate;
    }

    public void setCarBindingDate(ObservableField<String> carBindingDate) {
        this.carBindingDate = carBindingDate;
    }

    public ObservableField<String> getCarInspectionDate() {
        return carInspectionDate;
    }

    public void setCarInspectionDate(ObservableField<String> carInspectionDate) {
        this.carInspectionDate = carInspectionDate;
    }

    public ObservableField<String> getCarInsuranceDate() {
        return carInsuranceDate;
    }

    public void setCarInsuranceDate(ObservableField<String> carInsuranceDate) {
        this.carInsuranceDate = carInsuranceDate;
    }

    public ObservableField<String> getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(ObservableField<String> engineNo) {
        this.engineNo = engineNo;
    }
}
