// Stand-in for the Baidu Location SDK's Address: the street address of a fix.
package com.baidu.location;

public class Address {
    public String address;
}
