// Stand-in for the class-obfuscation runtime's ReflectiveLoader: the classes it would resolve are hidden and not
// in this tree, so it resolves nothing and every call fails (each caller catches the failure).
package com.reflect.loader;

public final class ReflectiveLoader {
    private ReflectiveLoader() {
    }

    public static Object loadClass(char key, int id, int length) {
        throw new TypeNotPresentException("hidden class " + (int) key + "/" + id + "/" + length, null);
    }

    public static Object createCharHandle(char key, int id, int length) {
        throw new TypeNotPresentException("hidden class " + (int) key + "/" + id + "/" + length, null);
    }
}
