package com.quariria.security;

/**
 * The vehicle's session reply: certificate fingerprint, ephemeral public key, signature.
 */
class RemoteSessionPacket {
    byte[] fingerprint;
    byte[] pubKey;
    byte[] signature;
}
