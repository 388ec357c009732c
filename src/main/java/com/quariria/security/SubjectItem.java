package com.quariria.security;

/**
 * One relative distinguished name of a certificate subject, such as "CN" and its value.
 */
public class SubjectItem {
    public final String name;
    public final String value;

    public SubjectItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
