/*
 * Loads the two native libraries and runs a native initializer when the class loads, then offers a
 * native exec that takes a command string.
 */
package com.melmera.container.internal;

public class NativeProcess implements NativeLibrary {

	static
	{
		try
		{
		    // The util library is loaded before the JNI library.
		    System.loadLibrary(k_fileName2Stem);
		    System.loadLibrary(k_fileNameStem);

			initializeNative();
		}
		catch(Throwable t)
		{
			// Any failure is only printed, so the class still loads. Later native calls would then
			// fail with UnsatisfiedLinkError.
			t.printStackTrace();
			System.out.println(t.getMessage());
			System.out.println("NativeProcess static init failed!");
		}
	}
	
	public native int exec(String command);
	
	public static native void initializeNative();

}
