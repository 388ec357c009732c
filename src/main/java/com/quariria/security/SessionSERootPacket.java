package com.quariria.security;

/**
 * The vehicle's session reply in the SE-root scheme: encrypted key, ephemeral public key, signature.
 */
class SessionSERootPacket {
    byte[] encryptedPubKey;
    byte[] remotePubKey;
    byte[] signature;
}
