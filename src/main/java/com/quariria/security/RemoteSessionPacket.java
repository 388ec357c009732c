package com.quariria.security;

public class RemoteSessionPacket {
}
