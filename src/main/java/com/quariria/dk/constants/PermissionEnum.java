package com.quariria.dk.constants;

/** Control permissions of a shared key; sent to the server by name. */
public enum PermissionEnum {
    PASSIVE_START, PE_DIM, PE_FL, PE_FR, PE_RL, PE_RR, PE_TRUNK, DOOR_LOCK, DOOR_UNLOCK, TRUNK_UNLOCK, BD
}
