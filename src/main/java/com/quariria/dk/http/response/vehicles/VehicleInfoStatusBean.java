/*
 * Holds one vehicle's state as independent booleans: igOn, accOpen, engineOpen, moving, a lock and
 * an open flag for each of four doors, trunk and behind-door flags and PBDEQEnable, next to an
 * ecuId string. Every flag is a primitive boolean, so one never set reads false, which cannot be
 * told apart from a reported false. Nothing links a door's lock flag to its open flag, so any
 * combination can be stored, and setters accept any value without checks. Unlike VehicleBean it is
 * not Serializable, so it cannot go into an Intent or Bundle as a Serializable extra.
 */
package com.quariria.dk.http.response.vehicles;

public class VehicleInfoStatusBean {
    /**
     * Plain String that may be null; it is the only field that is not a boolean.
     */
    private String ecuId;
    private boolean igOn;
    private boolean accOpen;
    private boolean engineOpen;
    private boolean moving;
    private boolean leftFrontDoorLock;
    private boolean leftFrontDoorOpen;
    private boolean rightFrontDoorLock;
    private boolean rightFrontDoorOpen;
    private boolean leftBehindDoorLock;
    private boolean leftBehindDoorOpen;
    private boolean rightBehindDoorLock;
    private boolean rightBehindDoorOpen;
    /**
     * trunkOpen and trunkDoorOpen are two separate flags, as are behindDoor and behindDoorOpen;
     * each setter changes only its own field.
     */
    private boolean trunkOpen;
    private boolean trunkDoorOpen;
    private boolean behindDoor;
    private boolean behindDoorOpen;
    /**
     * Starts with two capitals, so JavaBeans introspection keeps the property name PBDEQEnable
     * unchanged, with isPBDEQEnable and setPBDEQEnable as its accessors.
     */
    private boolean PBDEQEnable;

    public String getEcuId() {
        return ecuId;
    }

    public void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    public boolean isIgOn() {
        return igOn;
    }

    public void setIgOn(boolean igOn) {
        this.igOn = igOn;
    }

    public boolean isAccOpen() {
        return accOpen;
    }

    public void setAccOpen(boolean accOpen) {
        this.accOpen = accOpen;
    }

    public boolean isEngineOpen() {
        return engineOpen;
    }

    public void setEngineOpen(boolean engineOpen) {
        this.engineOpen = engineOpen;
    }

    public boolean isMoving() {
        return moving;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public boolean isLeftFrontDoorLock() {
        return leftFrontDoorLock;
    }

    public void setLeftFrontDoorLock(boolean leftFrontDoorLock) {
        this.leftFrontDoorLock = leftFrontDoorLock;
    }

    public boolean isLeftFrontDoorOpen() {
        return leftFrontDoorOpen;
    }

    public void setLeftFrontDoorOpen(boolean leftFrontDoorOpen) {
        this.leftFrontDoorOpen = leftFrontDoorOpen;
    }

    public boolean isRightFrontDoorLock() {
        return rightFrontDoorLock;
    }

    public void setRightFrontDoorLock(boolean rightFrontDoorLock) {
        this.rightFrontDoorLock = rightFrontDoorLock;
    }

    public boolean isRightFrontDoorOpen() {
        return rightFrontDoorOpen;
    }

    public void setRightFrontDoorOpen(boolean rightFrontDoorOpen) {
        this.rightFrontDoorOpen = rightFrontDoorOpen;
    }

    public boolean isLeftBehindDoorLock() {
        return leftBehindDoorLock;
    }

    public void setLeftBehindDoorLock(boolean leftBehindDoorLock) {
        this.leftBehindDoorLock = leftBehindDoorLock;
    }

    public boolean isLeftBehindDoorOpen() {
        return leftBehindDoorOpen;
    }

    public void setLeftBehindDoorOpen(boolean leftBehindDoorOpen) {
        this.leftBehindDoorOpen = leftBehindDoorOpen;
    }

    public boolean isRightBehindDoorLock() {
        return rightBehindDoorLock;
    }

    public void setRightBehindDoorLock(boolean rightBehindDoorLock) {
        this.rightBehindDoorLock = rightBehindDoorLock;
    }

    public boolean isRightBehindDoorOpen() {
        return rightBehindDoorOpen;
    }

    public void setRightBehindDoorOpen(boolean rightBehindDoorOpen) {
        this.rightBehindDoorOpen = rightBehindDoorOpen;
    }

    public boolean isTrunkOpen() {
        return trunkOpen;
    }

    public void setTrunkOpen(boolean trunkOpen) {
        this.trunkOpen = trunkOpen;
    }

    public boolean isTrunkDoorOpen() {
        return trunkDoorOpen;
    }

    public void setTrunkDoorOpen(boolean trunkDoorOpen) {
        this.trunkDoorOpen = trunkDoorOpen;
    }

    public boolean isBehindDoor() {
        return behindDoor;
    }

    public void setBehindDoor(boolean behindDoor) {
        this.behindDoor = behindDoor;
    }

    public boolean isBehindDoorOpen() {
        return behindDoorOpen;
    }

    public void setBehindDoorOpen(boolean behindDoorOpen) {
        this.behindDoorOpen = behindDoorOpen;
    }

    public boolean isPBDEQEnable() {
        return PBDEQEnable;
    }

    public void setPBDEQEnable(boolean PBDEQEnable) {
        this.PBDEQEnable = PBDEQEnable;
    }
}
