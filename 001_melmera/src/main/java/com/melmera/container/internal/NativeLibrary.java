/*
 * Holds the names of the two native libraries that NativeProcess loads.
 */
package com.melmera.container.internal;

public interface NativeLibrary
{

	public static String k_version = "v8_58";

	public static String k_fileNameStem = "ps-jni-gcc2-" + k_version; // NOI18N
	public static String k_fileName2Stem = "ps-util-gcc2-" + k_version;
}
