/*
 * Represents one analytics session. Construction assigns a random UUID session id and the current
 * epoch milliseconds as the creation time; the other fields are filled in through setters.
 * getSeqNum hands out a per-session sequence number starting at 0, incremented atomically so
 * concurrent callers get distinct values. toString lists every field for logging.
 */
package com.quariria.ares.session;

import com.quariria.ares.core.AresExConfig;
import com.quariria.ares.core.AresModel;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Session
 */
public class Session extends AresModel {
    /**
     * GUID
     */
    private String id;
    /**
     * session id，由UUID生成
     */
    private String session_id;
    /**
     * 创建时间
     */
    private String created_time;
    /**
     * 关闭时间
     */
    private String closed_time;
    private String mobile;
    private String type;

    /**
     * 埋点序列
     * 每次调用getSeqNum累加1
     */
    private AtomicInteger seq_num = new AtomicInteger(0);

    /**
     * Each new Session gets a fresh session_id and a seq_num starting at 0, so replacing the
     * object restarts the sequence.
     */
    public Session(AresExConfig mAresExConfig) {
        session_id = UUID.randomUUID().toString();
        // Stored as a decimal string of epoch milliseconds, not as a number.
        created_time = String.valueOf(System.currentTimeMillis());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getClosed_time() {
        return closed_time;
    }

    public void setClosed_time(String closed_time) {
        this.closed_time = closed_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the current value and then increments: the first call gives 0, the second 1, and so
     * on.
     */
    public int getSeqNum() {
        return seq_num.getAndIncrement();
    }

    @Override
    public String toString() {
        // seq_num prints its current value, which is the next number getSeqNum will hand out.
        return "Session{" +
                "seq_num=" + seq_num +
                ", id='" + id + '\'' +
                ", session_id='" + session_id + '\'' +
                ", created_time='" + created_time + '\'' +
                ", closed_time='" + closed_time + '\'' +
                ", mobile='" + mobile + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
