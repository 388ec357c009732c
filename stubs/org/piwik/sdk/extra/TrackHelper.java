// Stand-in for the Piwik SDK's TrackHelper: builds a screen-view hit (path, title, custom dimensions) and hands it
// to the tracker, which only records it.
package org.piwik.sdk.extra;

import org.piwik.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackHelper {
    private TrackHelper() {
    }

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public static class Screen {
        private final Map<String, String> hit = new LinkedHashMap<>();

        Screen(String path) {
            hit.put("url", path);
        }

        public Screen title(String title) {
            hit.put("title", title);
            return this;
        }

        public Screen dimension(int id, String value) {
            hit.put("dimension" + id, value);
            return this;
        }

        public void with(Tracker tracker) {
            if (tracker != null) {
                tracker.track(new LinkedHashMap<>(hit));
            }
        }
    }
}
