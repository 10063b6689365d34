/*
 * Reports ProductInfo's product name and version as the EIS behind a managed connection; the
 * connection limit is 0, which JCA reads as no known limit, and the user name is empty.
 */
package com.melmera.ddc.ra;

import com.melmera.ddc.ProductInfo;

import javax.resource.spi.ManagedConnectionMetaData;

/**
 * Describes the EIS behind a managed connection: the EdgeXtend product.
 */
public class ManagedConnectionMetaDataImpl implements ManagedConnectionMetaData {

    public String getEISProductName() {
        return ProductInfo.PRODUCT_NAME;
    }

    public String getEISProductVersion() {
        return ProductInfo.PRODUCT_VERSION;
    }

    public int getMaxConnections() {
        return 0;
    }

    public String getUserName() {
        return "";
    }
}
