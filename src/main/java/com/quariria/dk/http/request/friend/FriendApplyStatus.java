/*
 * States of a friend request, each mapped to a fixed integer code from 1 to 4 that getStatus
 * returns.
 */
package com.quariria.dk.http.request.friend;

public enum FriendApplyStatus {
    PENDING(1), ACCEPTED(2), REFUSED(3), TIMEOUT(4);

    private final int value;

    FriendApplyStatus(int value) {
        this.value = value;
    }

    public int getStatus() {
        return value;
    }
}
