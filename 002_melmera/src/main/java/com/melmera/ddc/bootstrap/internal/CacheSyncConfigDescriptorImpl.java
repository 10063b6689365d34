/*
 * Holds the cache synchronization settings for one messenger configuration, filled in through
 * plain setters and checked as a whole by validate. The messenger type integer selects which group
 * of fields validate requires or forbids. Per the code's own comments and messages, -1 is unset,
 * -2 invalid, 0 WebLogicJMS, 2 MQSeries, 3 WebSphereP2P, 4 OracleAQ and 5 Custom. Setters accept
 * any value, and checking happens only in validate, which passes each failure to
 * buildValidationException with a shared vector. The unset markers from initFields, run by the
 * constructor, are what validate tests against.
 */
package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.CacheSyncConfigDescriptor;
import com.melmera.ddc.bootstrap.MessengerType;
import com.melmera.ddc.bootstrap.ValidationException;

import java.util.Iterator;
import java.util.Vector;

public class CacheSyncConfigDescriptorImpl extends DescriptorImpl implements CacheSyncConfigDescriptor
{
	/**
	 * Initial retry count assigned by initFields; validate range-checks the retry count only for
	 * messenger types 3 and 2.
	 */
	private static int RETRY_DEFAULT = 3;
	/**
	 * Starts at -1, so a descriptor whose type was never set fails validation with the "not
	 * specified" message.
	 */
	private int m_messengerType;
	private String m_jmsConnFactory;
	private String m_oracleAQMessageType;
	private String m_oracleAQQueueName;
	private String m_oracleAQSubscriberName;
	private String m_tibcoDaemon;
	private String m_tibcoNetwork;
	private String m_tibcoService;
	private String m_amiSubscriberName;
	private String m_amiPublisherName;
	private String m_amiPolicyName;
	private String m_amiSyncTable;
	/**
	 * Custom messenger language: -1 unset, 0 Java, 1 C++, as the comment in validate records; it
	 * starts at -1.
	 */
	private int m_messengerLanguage;
	private String m_messengerClass;
	private String m_messengerFactory;
	private String m_messengerLibrary;
	/**
	 * Created on first use by the getter or the adder, so the iterator getter never returns null,
	 * while an untouched descriptor keeps this field null.
	 */
	private Vector m_messengerConfigValues;
	private String m_syncGroupName;
	private int m_retryCount;
	private int m_optimismLevel;

    public int getMessengerType() {
		return m_messengerType;
	}
	public void setMessengerType(int t) {
		m_messengerType = t;
	}
	public String getJMSConnFactory() {
		return m_jmsConnFactory;
	}
	public void setJMSConnFactory(String s) {
		m_jmsConnFactory = s;
	}
	public String getOracleAQMessageType() {
		return m_oracleAQMessageType;
	}
	public void setOracleAQMessageType(String s) {
		m_oracleAQMessageType = s;
	}
	public String getOracleAQQueueName() {
		return m_oracleAQQueueName;
	}
	public void setOracleAQQueueName(String s) {
		m_oracleAQQueueName = s;
	}
	public String getOracleAQSubscriberName() {
		return m_oracleAQSubscriberName;
	}
	public void setOracleAQSubscriberName(String s) {
		m_oracleAQSubscriberName = s;
	}
	
	public String getTibcoDaemon() {
		return m_tibcoDaemon;
	}
	public void setTibcoDaemon(String s) {
		m_tibcoDaemon = s;
	}
	public String getTibcoNetwork() {
		return m_tibcoNetwork;
	}
	public void setTibcoNetwork(String s) {
		m_tibcoNetwork = s;
	}
	public String getTibcoService() {
		return m_tibcoService;
	}
	public void setTibcoService(String s) {
		m_tibcoService = s;
	}
	
	public String getAMISubscriberName() {
		return m_amiSubscriberName;
	}
	public void setAMISubscriberName(String s) {
		m_amiSubscriberName = s;
	}
	public String getAMIPublisherName() {
		return m_amiPublisherName;
	}
	public void setAMIPublisherName(String s) {
		m_amiPublisherName = s;
	}
	public String getAMIPolicyName() {
		return m_amiPolicyName;
	}
	public void setAMIPolicyName(String s) {
		m_amiPolicyName = s;
	}
	public String getAMISyncTable() {
		return m_amiSyncTable;
	}
	public void setAMISyncTable(String s) {
		m_amiSyncTable = s;
	}
	
	public int getCustomMessengerMessengerLanguage() {
		return m_messengerLanguage;
	}
	public void setCustomMessengerMessengerLanguage(int v) {
		m_messengerLanguage = v;
	}
	public String getCustomMessengerMessengerClass() {
		return m_messengerClass;
	}
	public void setCustomMessengerMessengerClass(String s) {
		m_messengerClass = s;
	}
	public String getCustomMessengerMessengerFactory() {
		return m_messengerFactory;
	}
	public void setCustomMessengerMessengerFactory(String s) {
		m_messengerFactory = s;
	}
	public String getCustomMessengerMessengerLibrary() {
		return m_messengerLibrary;
	}
	public void setCustomMessengerMessengerLibrary(String s) {
		m_messengerLibrary = s;
	}
	/**
	 * Calling this creates an empty vector, which still passes the WebSphereP2P check in validate
	 * because that check requires a non-zero size.
	 */
	public Iterator getCustomMessengerMessengerConfigValues() {
		if (m_messengerConfigValues == null) {
			m_messengerConfigValues = new Vector();
		}
		return m_messengerConfigValues.iterator();
	}
	public void addCustomMessengerMessengerConfigValue(String s) {
		if (m_messengerConfigValues == null) {
			m_messengerConfigValues = new Vector();
		}
		m_messengerConfigValues.add(s);
	}
	
	public String getSyncGroupName() {
		return m_syncGroupName;
	}
	public void setSyncGroupName(String s) {
		m_syncGroupName = s;
	}
	public int getRetryCount() {
		return m_retryCount;
	}
	public void setRetryCount(int k) {
		m_retryCount = k;
	}
	public int getOptimismLevel() {
		return m_optimismLevel;
	}
	public void setOptimismLevel(int i) {
		m_optimismLevel = i;
	}

    /**
		@throws ValidationException If the object cannot be validated.
	*/
	public void validate(boolean embedded) throws ValidationException {
		Vector validationMsgs = new Vector();
		// messenger type: -1 undefined, -2 invalid
		if (m_messengerType == -1) {
			buildValidationException("    Error: <messenger-type> value not specified.", embedded, validationMsgs);
		}
		if (m_messengerType == -2) {
			buildValidationException("    Error: <messenger-type> value invalid.", embedded, validationMsgs);
		}
		// OracleAQ
		if (m_messengerType == 4) {
			// For required strings, null and the empty string are both treated as missing.
			if (m_oracleAQMessageType == null || m_oracleAQMessageType.equals("")) {
				buildValidationException("    Error: <oracleaq-config><message-type> value must be defined if <messenger-type> value is set to \"OracleAQ\".", embedded, validationMsgs);
			}
			if (m_oracleAQQueueName == null || m_oracleAQQueueName.equals("")) {
				buildValidationException("    Error: <oracleaq-config><queue-name> value must be defined if <messenger-type> value is set to \"OracleAQ\".", embedded, validationMsgs);
			}
			if (m_oracleAQSubscriberName == null || m_oracleAQSubscriberName.equals("")) {
				buildValidationException("    Error: <oracleaq-config><subscriber-name> value must be defined if <messenger-type> value is set to \"OracleAQ\".", embedded, validationMsgs);
			}
		}
		// WebLogicJMS
		if (m_messengerType == 0) {
			if (m_jmsConnFactory == null || m_jmsConnFactory.equals("")) {
				buildValidationException("    Error: <jms-conn-factory> value must be defined if <messenger-type> value is set to \"WebLogicJMS\".", embedded, validationMsgs);
			}
		}
		// MQSeries
		if (m_messengerType == 2) {
			if (m_amiSubscriberName == null || m_amiSubscriberName.equals("")) {
				buildValidationException("    Error: <mqseries-ami-config><subscriber-name> value must be defined if <messenger-type> value is set to \"MQSeries\".", embedded, validationMsgs);
			}
			// The publisher name is required only when no sync table is given either. A null
			// publisher with sync table "T1" passes; with both missing, validation fails.
			if ( (m_amiPublisherName == null || m_amiPublisherName.equals("")) &&
				 (m_amiSyncTable == null || m_amiSyncTable.equals("")) ) {
				buildValidationException("    Error: <mqseries-ami-config><publisher-name> value must be defined if <messenger-type> value is set to \"MQSeries\" and a <sync-table> value is not specified.", embedded, validationMsgs);
			}
			if (m_amiPolicyName == null || m_amiPolicyName.equals("")) {
				buildValidationException("    Error: <mqseries-ami-config><policy-name> value must be defined if <messenger-type> value is set to \"MQSeries\".", embedded, validationMsgs);
			}
		}
		// WebSphereP2P
		if (m_messengerType == 3 &&
			( (m_oracleAQMessageType != null) ||
			  (m_oracleAQQueueName != null) ||
			  (m_oracleAQSubscriberName != null) ||
			  (m_jmsConnFactory != null) ||
			  (m_amiSubscriberName != null) ||
			  (m_amiPublisherName != null) ||
			  (m_amiPolicyName != null) ||
			  (m_amiSyncTable != null) ||				
	  		  (m_messengerClass != null) ||
			  (m_messengerFactory != null) ||
			  (m_messengerLibrary != null) ||
			  ((m_messengerConfigValues != null) && (m_messengerConfigValues.size() != 0)) 
			  )
		    ) {
			// For WebSphereP2P, any non-null OracleAQ, JMS, MQSeries AMI or custom messenger
			// field, or a non-empty config-value list, produces this one message. An empty string
			// counts as set here, because only null is tested.
			buildValidationException("    Error: <tibco-config>,  <jms-conn-factory>, <mqseries-ami-config>, <oracleaq-config> or <custom-messenger> cannot be defined if <messenger-type> value is set to \"WebSphereP2P\".", embedded, validationMsgs);
		}
		// Custom; messenger language: -1 undefined, 0 java, 1 cpp
		if (m_messengerType == 5) {
			// A Custom type with no language chosen gets this message. The class, factory and
			// library checks below run only for language 0 or 1.
			if (m_messengerLanguage == -1)
			{
				buildValidationException("    Error: <java-messenger> or <cpp-messenger> must be defined if <messenger-type> value is set to " + 
						"\"" + MessengerType.getType(m_messengerType) + "\"" +
						".", embedded, validationMsgs);
			}				
			if (m_messengerLanguage == 0 && 
				(m_messengerClass == null || m_messengerClass.equals("")) ) {
				buildValidationException("    Error: <messenger-class> must be defined if <messenger-type> value is set to \"Custom\" and a <java-messenger> tag is specified.", embedded, validationMsgs);
			}
			// A C++ messenger needs both a factory and a library, and each one is reported
			// separately when missing.
			if (m_messengerLanguage == 1) {
				if ((m_messengerFactory == null || m_messengerFactory.equals("")) ) {
					buildValidationException("    Error: <messenger-factory> must be defined if <messenger-type> value is set to \"Custom\" and a <cpp-messenger> tag is specified.", embedded, validationMsgs);
				}
				if ((m_messengerLibrary == null || m_messengerLibrary.equals("")) ) {
					buildValidationException("    Error: <messenger-library> must be defined if <messenger-type> value is set to \"Custom\" and a <cpp-messenger> tag is specified.", embedded, validationMsgs);
				}
			}
		}
		// Every type except Custom and OracleAQ needs a sync group name, including the unset and
		// invalid types. So a descriptor with type -1 and no group name gets both the "not
		// specified" message and this one.
		if ( (m_syncGroupName == null || m_syncGroupName.equals("")) &&
			 (m_messengerType != 5) &&
			 (m_messengerType != 4) 
		   ) {
			buildValidationException("    Error: <sync-group-name> must be specified if <messenger-type> value is set to " + 
										"\"" + MessengerType.getType(m_messengerType) + "\"" +
										".", embedded, validationMsgs);
		}
		// Retry count is range-checked only for types 3 and 2; for any other type a negative value
		// passes validation.
		if ( (m_messengerType == 3) ||
			 (m_messengerType == 2) ) {
			if (m_retryCount < 0) {
				buildValidationException("    Error: <retry-count> value must be in the range 0 to 2147483647.", embedded, validationMsgs);
			}
		}
		// Optimism level is checked for every messenger type and must be zero or more.
		if (m_optimismLevel < 0) {
			buildValidationException("    Error: <optimism-level> value must be in the range 0 to 2147483647.", embedded, validationMsgs);
		}
		// If the checks above left anything in the vector, it is wrapped into a single
		// ValidationException here.
		if (!validationMsgs.isEmpty()) {
			throw new ValidationException(validationMsgs);
		}
	}
	
	private final void initFields() {		 
	   	// Unset markers are -1 for type and language and null for the optional strings, so
	   	// validate can tell a missing value from a supplied one. The Tibco fields start as empty
	   	// strings instead, and validate does not examine them.
	   	m_messengerType = -1;
		m_jmsConnFactory = null;
		m_oracleAQMessageType = null;
		m_oracleAQQueueName = null;
		m_oracleAQSubscriberName = null;
		m_tibcoDaemon = "";
		m_tibcoNetwork = "";
		m_tibcoService = "";
		m_amiSubscriberName = null;
		m_amiPublisherName = null;
		m_amiPolicyName = null;
		m_amiSyncTable = null;
		m_messengerLanguage = -1;
		m_messengerClass = null;
		m_messengerFactory = null;
		m_messengerLibrary = null;
		m_messengerConfigValues = null;
		m_syncGroupName = null;
		// Retry count defaults to 3 and optimism level to 0, both of which pass validate's range
		// checks.
		m_retryCount = RETRY_DEFAULT;
		m_optimismLevel = 0;
	}	
	
	public CacheSyncConfigDescriptorImpl() {
		initFields();
	}
}
