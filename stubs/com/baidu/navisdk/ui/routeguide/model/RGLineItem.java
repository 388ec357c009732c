// Stand-in for the Baidu Navi SDK's RGLineItem: one lane in a lane-info callback (never sent by the stand-in).
package com.baidu.navisdk.ui.routeguide.model;

public class RGLineItem {
}
