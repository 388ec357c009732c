package com.quariria.security.event.request;

public class AliasDataRequest {
}
