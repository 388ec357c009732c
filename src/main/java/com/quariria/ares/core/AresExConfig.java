/*
 * Holds a log flag, a server choice and a guid, built only through the nested Builder because the
 * constructor is private. No setters exist on the config itself, so the values fixed at build time
 * stay as they are.
 */
package com.quariria.ares.core;

/**
 * Ares Sdk 配置
 */
public class AresExConfig {
    /**
     * Static, so it is shared by all instances rather than set per config.
     */
    public static String ARES_VERSION = "3.5";
    /**
     * 是否启用Log
     */
    private boolean enableLog;
    /**
     * 服务器地址
     */
    private AresExServer server;

    /**
     * Set only through Builder.setGuid; null when never set.
     */
    private String guid;

    public boolean isEnableLog() {
        return enableLog;
    }

    public AresExServer getServer() {
        return server;
    }

    public String getGuid() {
        return guid;
    }

    private AresExConfig(boolean enableLog, AresExServer server, String guid) {
        this.enableLog = enableLog;
        this.server = server;
        this.guid = guid;
    }

    public static class Builder {
        private boolean enableLog;
        private AresExServer server;
        private String guid;

        /**
         * 传递false or true
         *
         * @param enableLog 是否启用Log
         * @return Builder
         */
        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        /**
         * 服务器地址
         *
         * @param server 测试服 or 生产服务器地址
         * @return Builder
         */
        public Builder setServer(AresExServer server) {
            this.server = server;
            return this;
        }

        /**
         * @param guid guid
         * @return Builder
         */
        public Builder setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        /**
         * Each call returns a new config with the builder's current values; unset server and guid
         * stay null, and enableLog stays false.
         */
        public AresExConfig build() {
            return new AresExConfig(enableLog, server, guid);
        }
    }
}
