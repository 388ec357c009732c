package com.quariria.security.attestation;

/**
 * What an attestation certificate says about its key: where the key is kept and the verification
 * of the attestation.
 */
public class CertProfile {
    public enum Storage {
        SOFTWARE, TRUSTED_ENVIRONMENT, STRONG_BOX
    }

    public static class Evidence {
        public final Option<AttestationInfo> verification;

        public Evidence(Option<AttestationInfo> verification) {
            this.verification = verification;
        }
    }

    public final Storage storage;
    public final Evidence evidence;

    public CertProfile(Storage storage, Evidence evidence) {
        this.storage = storage;
        this.evidence = evidence;
    }
}
