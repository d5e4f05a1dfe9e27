package com.brivaro.icvss.jni;

// Process-wide setup of the native media and transport library.
public class Global {
    public static void initGlobal() {
        System.loadLibrary("icvss");
    }

    public static void finiGlobal() {
        // A loaded library stays for the life of the process; nothing to release from Java.
    }
}
