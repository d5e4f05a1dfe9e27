/*
 * Plain stand-in for the skin loader's base fragment activity; the skin loader is not served on
 * Maven Central. No skinning is used, so it is a plain support FragmentActivity.
 */
package cn.feng.skin.manager.base;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
