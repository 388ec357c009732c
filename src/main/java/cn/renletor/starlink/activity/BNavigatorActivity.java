/*
 * Empty Activity subclass with no behavior of its own.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;

public class BNavigatorActivity extends Activity {
}
