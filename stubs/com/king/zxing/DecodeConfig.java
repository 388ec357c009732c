// Stand-in for zxing-lite's DecodeConfig: the zxing decode hints (none by default: every format, normal effort).
package com.king.zxing;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;

public class DecodeConfig {
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    public Map<DecodeHintType, Object> getHints() {
        return hints;
    }
}
