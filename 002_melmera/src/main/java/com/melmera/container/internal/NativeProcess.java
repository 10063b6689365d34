/*
 * Loads two native libraries in a fixed order and then calls initializeNative(). The catch only
 * prints failures, so class initialization still completes.
 */
package com.melmera.container.internal;

public class NativeProcess implements NativeLibrary {
    
    public native int exec(String s);
    
    static {
        try {
            System.loadLibrary("ps-util-vc-v8_58");
            System.loadLibrary("ps-jni-vc-v8_58");
            initializeNative();
        }
        catch(Throwable t) {
            t.printStackTrace();
            System.out.println(t.getMessage());
            System.out.println("NativeProcess static init failed!");
        }
    }

    public static native void initializeNative();

}
