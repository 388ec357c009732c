package com.quariria.ares.encrypt;

public interface EncryptCallBack {
}
