/*
 * Loads the native libraries and offers static helpers: environment lookup and string hashing are
 * done in native code. The rest convert between Date, strings, epoch milliseconds and whole
 * seconds. The string conversions share one date format, which initialize must create first.
 */
package com.melmera.container.internal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** 
 * This class contains some methods which are defined natively.
 */
public class NativeUtil implements NativeLibrary
{
    static {
        // A load failure is printed and swallowed, so the class still loads, and its native
        // methods fail only when they are called.
        try {
            System.loadLibrary("ps-util-gcc2-v8_58");
    
            System.loadLibrary("ps-jni-gcc2-v8_58");
    
            initializeNative();
        }
        catch (Throwable t) {
            t.printStackTrace();
            System.out.println(t.getMessage());
            System.out.println("NativeUtil static init failed!");
        }
            
    }

    /*
     ****************************************************************************
        public native methods...
     ****************************************************************************
    */
    public static native void initializeNative();

    public static native String getEnv(String envName);




    /*
     ****************************************************************************
        public methods defined for Java entities...
     ****************************************************************************
    */
    public static void initialize() {
        // The format is year/month/day hours:minutes:seconds:milliseconds in the US locale and
        // GMT, so results don't depend on the host time zone.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public static native int getHashValue(String key);
    public static native int getHashValue(String key, int prime);

    static SimpleDateFormat dateFormat = null;

    /**
     * Synchronized because the shared SimpleDateFormat is not thread-safe; dateFormat stays null
     * until initialize runs.
     */
    public static synchronized Date getDate(String date)
      throws ParseException {

      Date d;
        d = dateFormat.parse(date);
        return d;
    }

    public static synchronized String getDateString(Date date) {
        return dateFormat.format(date);
    }

    public static long getDate(Date date) {
        return date.getTime();
    }

    public static int getMillisecs(Date date) {
        // The remainder keeps its sign, so a time 1500 ms before the epoch gives -500.
        long millis = date.getTime()%1000L;
        return (int)millis;
    }
    
    public static int getDateAsSecs(Date date) {
    	int secs = -1;
    	long millis = date.getTime();
    	// Only positive times whose seconds fit an int are converted; 1000L makes the product a
    	// long, which keeps it from overflowing. For example 5999 ms gives 5, and 0 gives -1.
    	if (millis > 0 && millis < Integer.MAX_VALUE * 1000L) {
    		secs = (int) (millis / 1000L);
    	}
    	return secs;
    }

    public static Date getDate(long seconds, int millisecs) {
        // 5 seconds and 250 ms give 5250 ms.
        return new Date(seconds*1000+millisecs);
    }

    public static Date getDate(long millisecs) {
        return new Date(millisecs);
    }
}
