// Stand-in for the Piwik SDK's Tracker: records the screen views handed to it, in order; sends nothing.
package org.piwik.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> tracked = new ArrayList<>();

    /** Records one hit: "url", "title" and "dimensionN" entries. */
    public synchronized void track(Map<String, String> hit) {
        tracked.add(Collections.unmodifiableMap(hit));
    }

    /** The hits recorded so far, oldest first. */
    public synchronized List<Map<String, String>> getTracked() {
        return new ArrayList<>(tracked);
    }
}
