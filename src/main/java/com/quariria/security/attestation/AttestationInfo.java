package com.quariria.security.attestation;

/**
 * Result of checking a key attestation.
 */
public class AttestationInfo {
    public enum Verdict {
        VERIFIED, FAILED
    }

    public final boolean valid;

    public AttestationInfo(boolean valid) {
        this.valid = valid;
    }
}
