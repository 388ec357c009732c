package com.quariria.security;

/**
 * Keys of one session message: AES key, HMAC key and IV.
 */
class SessionKeys {
    byte[] key;
    byte[] macKey;
    byte[] iv;
}
