package com.melmera.ddc;

/**
 *
 * The ProductInfo interface defines constants that describe the product.
 */
public interface ProductInfo
{
    /**
     * These are compile-time constants, so callers keep the old values until they are recompiled.
     */
    public static final String PRODUCT_NAME = "EdgeXtend";
    public static final String PRODUCT_VERSION = "v2_58";
}
