package com.quariria.security;

/**
 * Holder of an engine result of type T.
 */
public class ResultBox<T> {
}
