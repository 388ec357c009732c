package com.quariria.security;

public class ResultBox {
}
