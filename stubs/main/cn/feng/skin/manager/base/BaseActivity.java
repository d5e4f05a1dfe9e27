/*
 * Plain stand-in for the skin loader's base activity; the skin loader is not served on Maven
 * Central. No skinning is used, so it is a plain Activity.
 */
package cn.feng.skin.manager.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
