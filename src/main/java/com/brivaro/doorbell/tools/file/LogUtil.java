/*
 * Writes to the Android log with a "[threadId: File.java:line]" prefix naming the first caller
 * outside this class and Thread. debug goes through error, so both print at error priority. The
 * static level and enabled fields switch output on or off for all instances at once.
 */
package com.brivaro.doorbell.tools.file;

import android.util.Log;

/** 
* @ClassName: LogUtil.java
* @Description: logger that prefixes messages with the caller's thread id, file and line
*/

public class LogUtil {

	/**
	 * error prints only while level is at most Log.ERROR (6), so the default of 2 lets it print.
	 */
	public static int level = 2;
	/**
	 * Gates only debug; error ignores it.
	 */
	public static boolean enabled = true;
	private String tag = "CommonLog";

	private String getCallerInfo() { 
		StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
		
		if (stackTraces == null) { 
			return null; 
		}

	    for (StackTraceElement stackTrace : stackTraces) { 
	        if (!stackTrace.isNativeMethod()) { 
	        	
	            String callerClz = stackTrace.getClassName(); 
	            if (!callerClz.equals(Thread.class.getName()) && !callerClz.equals(getClass().getName())) { 
	                return "[" + Thread.currentThread().getId() + ": " + stackTrace.getFileName() + ":" + stackTrace.getLineNumber() + "]"; 
	            }

	            
	        }
	    }

		return null; 
	}

	public void error(Object object) { 
	    if (level <= Log.ERROR) { 
	    	
	    	String content = getCallerInfo();
	    	// Without caller info, only the message text is logged.
	    	if (content == null) {
	    		content = object.toString();
			} else {
				content += " - " + object;
			}
	 
	        Log.e(tag, content);
	    } 
	}

	public void setTag(String tag) { 
	    this.tag = tag; 
	}

	public void debug(Object object) {
		if (enabled) { 
		    error(object);
		}
	}

}
