package com.quariria.security.attestation;

public class Option {
}
