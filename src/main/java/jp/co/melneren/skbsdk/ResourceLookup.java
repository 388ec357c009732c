/*
 * Resolves app resources by name at run time, looking each name up in the calling context's own
 * package instead of through compiled resource constants.
 */
package jp.co.melneren.skbsdk;

import android.content.Context;
import android.content.res.Resources;

public class ResourceLookup {

    static int getIdentifier(Context context, String type, String resourceName) {
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
    }

    static String getString(Context context, String resourceName) {
        Resources resources = context.getResources();
        String resourceIdName = resourceName;
        // An unknown name yields identifier 0, which getString then rejects with
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier(resourceIdName, "string", context.getPackageName());
        return resources.getString(resourceId);
    }
}
