// Stand-in for the Baidu Navi SDK's BNTTsInitConfig: the text-to-speech engine's settings.
package com.baidu.navisdk.adapter.struct;

import android.content.Context;

/**
 * Builder setters here ignore their values, unlike the SDK, which keeps them.
 */
public class BNTTsInitConfig {
    private BNTTsInitConfig() {
    }

    public static class Builder {
        public Builder context(Context context) {
            return this;
        }

        public Builder sdcardRootPath(String path) {
            return this;
        }

        public Builder appFolderName(String name) {
            return this;
        }

        public Builder appId(String appId) {
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder secretKey(String secretKey) {
            return this;
        }

        public BNTTsInitConfig build() {
            return new BNTTsInitConfig();
        }
    }
}
