/*
 * Writes Android log lines at a numbered level. Each line is tagged with the calling class's
 * simple name and ends with the caller's method and source location, and a public flag switches
 * off all output.
 */
package com.brivaro.doorbell.ui.view;

import android.util.Log;

public class LogUtil {
    public static  boolean enabled = true;

    /**
     * Modes 1 to 5 map to verbose, debug, info, warn and error; any other mode logs nothing.
     * Example: mode 2 with "ready", called from onCreate in com.example.Main, logs at debug under
     * the tag Main as "ready : onCreate() at (com.example.Main.java:N)".
     */
    public static void log(int mode, String message){
        String[] info = getCallerInfo();
        switch(mode) {
            case 1:
                if(enabled)Log.v(info[0],message+" : "+info[1]+info[2]);
                break;
            case 2:
                if(enabled)Log.d(info[0],message+" : "+info[1]+info[2]);
                break;
            case 3:
                if(enabled)Log.i(info[0],message+" : "+info[1]+info[2]);
                break;
            case 4:
                if(enabled)Log.w(info[0],message+" : "+info[1]+info[2]);
                break;
            case 5:
                if(enabled)Log.e(info[0],message+" : "+info[1]+info[2]);
                break;
        }
    }
    /**
     * Treats stack frame 4 as the caller, a depth that counts this method and log among the frames
     * above it. It must therefore be reached only through log. If there are fewer than five
     * frames, it logs an error and returns three empty strings.
     */
    private static  String[] getCallerInfo(){
        String[] info = {"","",""};
        StackTraceElement[] mStackTrace = Thread.currentThread().getStackTrace();
        if(mStackTrace.length<5){
            Log.e("MyLogger", "Stack is too shallow!!!");
        }else{
            info[0] = mStackTrace[4].getClassName().substring(mStackTrace[4].getClassName().lastIndexOf(".")+1);
            info[1] = mStackTrace[ 4 ].getMethodName()+"()";
            info[2] =  " at ("+mStackTrace[ 4 ].getClassName()+".java:" + mStackTrace[ 4 ].getLineNumber()+")";
        }

        return info;
    }

}
