package com.quariria.key.crypto;

public class KeyStorage {
}
