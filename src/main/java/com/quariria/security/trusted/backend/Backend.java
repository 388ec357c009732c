/*
 * Empty class; TrustedApp treats a non-null instance as installed.
 */
package com.quariria.security.trusted.backend;

public class Backend {
}
