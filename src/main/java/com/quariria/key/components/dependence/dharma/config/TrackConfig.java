/*
 * Holds shared, mutable tracking settings: counters for pending and uploaded items, version,
 * batch, retry and max count values, and the endpoints for track upload and upload strategy.
 */
package com.quariria.key.components.dependence.dharma.config;

public final class TrackConfig {
    /**
     * Both counters start at zero and are plain static ints that any class can change.
     */
    public static int pendingCount = 0;
    public static int uploadCount = 0;

    public static int versionCode = 1;
    public static int batchSize = 1;
    public static int retryInterval = 1;
    public static int maxCount = 10;
    public static String trackUploadUrlUat="http://uat-dk.tracking.example:8777/track/v1/trackUpload";
    public static String trackUploadUrl="https://idk.tracking.example/api/track/v1/trackUpload";
    public static String uploadStrategyUrl ="https://idk.tracking.example/api/track/v1/uploadStrategy";
}
