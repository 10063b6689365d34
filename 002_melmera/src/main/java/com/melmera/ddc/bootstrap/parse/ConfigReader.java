/*
 * Contract for turning one configuration source into a ConfigDescriptor through a single parse
 * call.
 */
package com.melmera.ddc.bootstrap.parse;

import com.melmera.ddc.bootstrap.ConfigDescriptor;
import com.melmera.ddc.bootstrap.ConfigParsingException;

public interface ConfigReader
{

    public ConfigDescriptor parse() throws ConfigParsingException;
}
