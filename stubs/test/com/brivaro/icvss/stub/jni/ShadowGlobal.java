package com.brivaro.icvss.stub.jni;

import com.brivaro.icvss.jni.Global;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Stand-in for loading the native library (Robolectric shadow): the other shadows stand in for it.
@Implements(Global.class)
public class ShadowGlobal {
    @Implementation
    protected static void initGlobal() {
    }
}
