package com.quariria.dk.constants;

import com.quariria.dk.R;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;

/**
 * Server environments of the plugin. The production host is one setting, the string resource
 * dk_plugin_host (API under "api", static pages and video at its root).
 */
public enum HttpEnvironment {
    PRE, PRO;

    public String getHost() {
        return QuaririaPluginApplicationUtils.getCurApplication().getString(R.string.dk_plugin_host);
    }
}
