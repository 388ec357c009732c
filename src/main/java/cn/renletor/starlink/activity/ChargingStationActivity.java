/*
 * Station detail screen that adds nothing beyond what BaseFormActivity's onCreate provides.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;

/**
 * 查看电站详细画面
 */

public class ChargingStationActivity extends BaseFormActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
