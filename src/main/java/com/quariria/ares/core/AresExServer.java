/*
 * Deprecated set of four server choices, each carrying a fixed int code read through getServer.
 */
package com.quariria.ares.core;

@Deprecated
public enum AresExServer {
    CUSTOM_URL(0),
    DEVELOPMENT(1),
    PRODUCTION(2),
    PRE_PRODUCTION(100);
    private int server;

    AresExServer(int server) {
        this.server = server;
    }

    public final int getServer() {
        return server;
    }
}
