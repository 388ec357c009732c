/*
 * Bean with no fields or methods, so it carries no data.
 */
package com.quariria.key.config.bean;

public class ConfigFeatureItem {
}
