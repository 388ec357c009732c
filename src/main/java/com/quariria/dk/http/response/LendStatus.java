package com.quariria.dk.http.response;

/** Whether the owner has lent the car out; compared by ordinal. */
public enum LendStatus {
    NONE, LEND
}
