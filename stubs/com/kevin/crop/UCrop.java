// Stand-in for the com.kevin.crop UCrop launcher: starts the given crop activity with the source/output URIs,
// aspect ratio and maximum size as extras, and reads the output URI or error back from the result.
package com.kevin.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    private static final String PREFIX = "com.kevin.crop.";
    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(PREFIX + "InputUri", source);
        intent.putExtra(PREFIX + "OutputUri", destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra(PREFIX + "AspectRatioSet", true);
        intent.putExtra(PREFIX + "AspectRatioX", x);
        intent.putExtra(PREFIX + "AspectRatioY", y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra(PREFIX + "MaxSizeSet", true);
        intent.putExtra(PREFIX + "MaxSizeX", width);
        intent.putExtra(PREFIX + "MaxSizeY", height);
        return this;
    }

    public UCrop withTargetActivity(Class<? extends Activity> activity) {
        intent.putExtra(PREFIX + "TargetActivity", activity.getName());
        return this;
    }

    public void start(Activity activity, int requestCode) {
        intent.setClassName(activity, intent.getStringExtra(PREFIX + "TargetActivity"));
        activity.startActivityForResult(intent, requestCode);
    }

    public static Uri getOutput(Intent result) {
        return result == null ? null : result.getParcelableExtra(PREFIX + "OutputUri");
    }

    public static Throwable getError(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra(PREFIX + "Error");
    }
}
