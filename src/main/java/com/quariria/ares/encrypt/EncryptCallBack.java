/*
 * Single method that maps a plain data string to its encrypted form.
 */
package com.quariria.ares.encrypt;

public interface EncryptCallBack {
    String onEncrypt(String data);
}
