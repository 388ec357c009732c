package com.quariria.security.interpreter;

/**
 * Resolves the engine's hidden helper classes by number. Those classes are not in this tree, so it
 * resolves nothing: every call fails, and each caller's own failure path runs.
 */
public final class ReflectiveLoader {
    private ReflectiveLoader() {
    }

    public static Object createMarker(int key, char id, int length) {
        throw new TypeNotPresentException("hidden class " + key + "/" + (int) id + "/" + length, null);
    }
}
