package com.melmera.container.internal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NativeUtil implements NativeLibrary {
    
    /**
     * Loads the same two libraries as NativeProcess, in the same order. A failure is printed and
     * swallowed in the same way.
     */
    public static native void initializeNative();
    public static native String getEnv(String name);

    static {
        try {
            System.loadLibrary("ps-util-vc-v8_58");
            System.loadLibrary("ps-jni-vc-v8_58");
            initializeNative();
        }
        catch(Throwable t) {
            t.printStackTrace();
            System.out.println(t.getMessage());
            System.out.println("NativeUtil static init failed!");
        }
    }

    public static void initialize() {
        // Must be called before getDate(String) or getDateString. Until then dateFormat is null
        // and both throw NullPointerException. Milliseconds follow a colon, not a dot.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS",Locale.US);
        // Formatting and parsing use GMT, whatever the JVM's default zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Compute the hash value for the input string.
     *
     * @param s input string
     * @return hash value for the input string
     */
    public static native int getHashValue(String s);
    
    /**
     * Compute the hash value for the input string with given seed.
     *
     * @param s       input string
     * @param seed    seed to compute hash value
     * @return hash value for the input string
     */
    public static native int getHashValue(String s, int seed);
    
    /**
     * Synchronized because SimpleDateFormat is not thread-safe and one instance is shared.
     */
    public static synchronized Date getDate(String pStrDate) throws ParseException
    {
        return dateFormat.parse(pStrDate);
    }

    public static synchronized String getDateString(Date pDate)
    {
        return dateFormat.format(pDate);
    }

    public static long getDate(Date pDate)
    {
        return pDate.getTime();
    }

    public static int getMillisecs(Date pDate)
    {
        long gmtTime = pDate.getTime();
        // Java's % keeps the dividend's sign, so a date before the epoch gives -999 to 0. 1500 ms
        // gives 500.
        return (int)(gmtTime % 1000);
    }

    public static int getDateAsSecs(Date pDate)
    {
        // -1 is returned for times at or before the epoch, and for times too large for an int of
        // seconds.
        int secs = -1;
        long gmtTime = pDate.getTime();
        // The 1000L makes this long arithmetic; Integer.MAX_VALUE * 1000 as ints would overflow.
        if (gmtTime > 0 && gmtTime < Integer.MAX_VALUE * 1000L) {  //convert date only if within int bounds
            // Truncates: 1999 ms gives 1.
            secs = (int)(gmtTime / 1000);
        }
        return secs;
    }

    public static Date getDate(long pSecs, int pMillisecs)
    {
        // Seconds are widened before multiplying. (2, 500) gives 2500 ms.
        return new Date(pSecs * 1000L + (long)pMillisecs);
    }

    public static Date getDate(long pGMTTime)
    {
        return new Date(pGMTTime);
    }

    static SimpleDateFormat dateFormat;
}
