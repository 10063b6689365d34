/*
 * Library file name stems, both ending in the same version constant.
 */
package com.melmera.container.internal;

public interface NativeLibrary {

    String k_version     = "v8_58";
    String k_fileNameStem  = "ps-jni-vc-"   + k_version;
    String k_fileName2Stem = "ps-util-vc-"  + k_version;
}
