// Stand-in for the class-obfuscation runtime's ModuleCallback: holds the callback type a hidden check module reports to.
package com.reflect.loader.core.callback;

public final class ModuleCallback {
    private ModuleCallback() {
    }

    public interface ModuleCallbackListener {
        void onResult(int okValue, int returnValue);
    }
}
