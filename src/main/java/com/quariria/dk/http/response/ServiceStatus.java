package com.quariria.dk.http.response;

/** Whether the car has a service appointment; compared by ordinal. */
public enum ServiceStatus {
    NONE, APPOINTMENT
}
