// Stand-in for zxing-lite's Analyzer: finds a code in one camera preview frame (NV21), or returns null.
package com.king.zxing.analyze;

import com.google.zxing.Result;

public interface Analyzer {
    Result analyze(byte[] nv21, int width, int height);
}
