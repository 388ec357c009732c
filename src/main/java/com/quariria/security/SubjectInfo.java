package com.quariria.security;

/**
 * Subject fields of a certificate request.
 */
public class SubjectInfo {
    public String commonName;
    public String country;
    public String organization;
    public String organizationUnit;
}
