package com.quariria.security.attestation;

public class AttestationInfo {
}
