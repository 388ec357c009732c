package com.quariria.ares.core;

/**
 * A record the analytics store keeps; subclasses are plain field holders serialised by Gson.
 */
public class AresModel {
}
