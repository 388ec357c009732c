/*
 * Empty class with no members, passed to CipherProvider.execute.
 */
package com.quariria.security.crypto.backend;

public class Backend {
}
