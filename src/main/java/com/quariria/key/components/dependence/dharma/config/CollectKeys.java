/*
 * Holds the string keys under which the vehicle status collection, base collection, configuration
 * and vehicle log settings are stored or looked up.
 */
package com.quariria.key.components.dependence.dharma.config;

public final class CollectKeys {
    /**
     * These fields are not final, so any caller can reassign a key while the app runs.
     */
    public static String vehicleStatusCollectStepKey = "key_vehicle_status_collect_step";
    public static String vehicleStatusCollectSwitchKey = "key_vehicle_status_collect_switch";
    public static String baseCollectUrlKey="key_base_collect_url";
    public static String baseCollectSwitchKey="key_base_collect_switch";
    public static String configurationUrlKey="key_configuration_url";
    public static String vehicleLogSwitchKey="key_vehicle_log_switch";
}
