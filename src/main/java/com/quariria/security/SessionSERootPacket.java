package com.quariria.security;

public class SessionSERootPacket {
}
