package com.quariria.key.business.protocol;

public class ProtocolHelper {
}
