package cn.renletor.starlink;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;

/**
 * Test-run plug-in (not app code), named in META-INF/services: loads Robolectric's native runtime as
 * the default loader does, then, under native graphics, fills the runtime's JNI constant cache once
 * on the loading thread, before the app starts any thread of its own. The runtime fills that cache
 * on the first buffer or file-descriptor call and keeps the caller's JNIEnv in one global while it
 * looks up each class; a second thread making its first such call meanwhile (two image decodes at
 * once) overwrites it, a lookup fails and the JVM aborts with "JniConstants: Class not found
 * java/nio/...Buffer" (exit 134).
 */
public class SerialNativeRuntimeLoader extends DefaultNativeRuntimeLoader {
    private static boolean constantsFilled;

    @Override
    public synchronized void ensureLoaded() {
        super.ensureLoaded();
        if (!constantsFilled && ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
            constantsFilled = true;
        }
    }
}
