// Stand-in for the Baidu Navi SDK's BNaviLocation: a guidance callback's data (the stand-in never guides, so it is never filled).
package com.baidu.navisdk.adapter.struct;

public class BNaviLocation {
}
