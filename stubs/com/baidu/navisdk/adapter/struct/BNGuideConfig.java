// Stand-in for the Baidu Navi SDK's BNGuideConfig: extra parameters for the guidance screen.
package com.baidu.navisdk.adapter.struct;

import android.os.Bundle;

public class BNGuideConfig {
    private BNGuideConfig() {
    }

    public static class Builder {
        public Builder params(Bundle params) {
            return this;
        }

        public BNGuideConfig build() {
            return new BNGuideConfig();
        }
    }
}
