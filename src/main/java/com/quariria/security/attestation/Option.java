package com.quariria.security.attestation;

/**
 * A value that may be absent.
 */
public final class Option<T> {
    private final T value;

    public Option(T value) {
        this.value = value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        return value;
    }
}
