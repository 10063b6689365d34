package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.DirectAlertDescriptor;
import com.melmera.ddc.bootstrap.ValidationException;

/**
 * Holds only the config file setting. validate() accepts any value, including null.
 */
public class DirectAlertDescriptorImpl extends DescriptorImpl implements DirectAlertDescriptor
{
	/**
	 * Stored as given, with no check.
	 */
	private String				m_configFile = null;
	
	public DirectAlertDescriptorImpl() {
		super();
	}

	/**
	 * @see com.melmera.ddc.bootstrap.DirectAlertDescriptor#getConfigFile()
	 */
	public String getConfigFile()
	{
		return m_configFile;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.DirectAlertDescriptor#setConfigFile(String)
	 */
	public void setConfigFile(String configFile)
	{
		m_configFile = configFile;
	}
	
	/**
	  * validate the configuration information for the DirectAlertDescriptor object
	  * in the bootstrap file.
	  * 
	  * @param						bThrowException - indicates whether to continue with next error
	  * 							(if any) or throw exception on current error
	  * 	
	  * @exception ValidationException is thrown if error/s occured during
	  * validation
	*/
    public void validate(boolean bThrowException) throws ValidationException
    {
		// nothing to validate, so ignore
	}
}
