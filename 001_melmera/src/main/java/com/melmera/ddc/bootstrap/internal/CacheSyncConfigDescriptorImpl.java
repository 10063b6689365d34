package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.CacheSyncConfigDescriptor;
import com.melmera.ddc.bootstrap.MessengerType;
import com.melmera.ddc.bootstrap.ValidationException;

import java.util.Iterator;
import java.util.Vector;

/**
 * Implementation of the CacheSyncConfigDescriptor interface.
 */
public class CacheSyncConfigDescriptorImpl extends DescriptorImpl
  implements CacheSyncConfigDescriptor
{
  /**
   * Constructor.
   */
  public CacheSyncConfigDescriptorImpl()
  {
    // -1: messenger type not set
    m_messengerType = -1;
    // Null marks a field as not given. The WebSphereP2P check in validate relies on this, because
    // it counts any non-null value as defined, even "".
    m_jmsConnFactory=null;
    m_oracleAQMessageType = null;
    m_oracleAQQueueName=null;
    m_oracleAQSubscriberName=null;
    // The Tibco fields start as "" rather than null. validate never reads them, so they play no
    // part in any rule.
    m_tibcoDaemon="";
    m_tibcoNetwork="";
    m_tibcoService="";
    m_amiSubscriberName = null;
    m_amiPublisherName = null;
    m_amiPolicyName = null;
    m_amiSyncTable = null;
    // -1: messenger language not set
    m_messengerLanguage=-1;
    m_messengerClass=null;
    m_messengerFactory=null;
    m_messengerLibrary=null;
    m_messengerConfigValues=null;
    m_syncGroupName=null;
    // The retry count defaults to 3 and the optimism level to 0.
    m_retryCount=RETRY_DEFAULT;
    m_optimismLevel=0;
  }

  /**
   * Get method for Messenger Type.
   *
   * @return Value of messenger type.
   */
  public int getMessengerType()
  {
    return m_messengerType;
  }

  /**
   * Set method for Messenger Type.
   *
   * @param value Value to set for messenger type.
   */
  public void setMessengerType(int value)
  {
    // The value is not range-checked here. validate reports -1 as unset and -2 as an invalid type.
    m_messengerType = value;
  }

  /**
   * Get method for JMS Connection Factory .
   *
   * @return Value of JMS Connection Factory.
   */
  public String getJMSConnFactory()
  {
    return m_jmsConnFactory;
  }

  /**
   * Set method for JMS Connection Factory.
   *
   * @param value Value to set for JMS Connection Factory.
   */
  public void setJMSConnFactory(String value)
  {
    m_jmsConnFactory = value;
  }

  /**
   * Get method for Oracle Advanced Queuing Message Type.
   *
   * @return Value of Oracle Advanced Queuing Message Type.
   */
  public String getOracleAQMessageType()
  {
    return m_oracleAQMessageType;
  }

  /**
   * Set method for Oracle Advanced Queuing Message Type.
   *
   * @param value Value to set for Oracle Advanced Queuing Message Type.
   */
  public void setOracleAQMessageType(String value)
  {
    m_oracleAQMessageType = value;
  }

  /**
   * Get method for Oracle Advanced Queuing Queue Name.
   *
   * @return Value of Oracle Advanced Queuing Queue Name.
   */
  public String getOracleAQQueueName()
  {
    return m_oracleAQQueueName;
  }

  /**
   * Set method for Oracle Advanced Queuing Queue Name.
   *
   * @param value Value to set for Oracle Advanced Queuing Queue Name.
   */
  public void setOracleAQQueueName(String value)
  {
    m_oracleAQQueueName = value;
  }

  /**
   * Get method for Oracle Advanced Queuing Subscriber Name.
   *
   * @return Value of Oracle Advanced Queuing Subscriber Name.
   */
  public String getOracleAQSubscriberName()
  {
    return m_oracleAQSubscriberName;
  }

  /**
   * Set method for Oracle Advanced Queuing Subscriber Name.
   *
   * @param value Value to set for Oracle Advanced Queuing Subscriber Name.
   */
  public void setOracleAQSubscriberName(String value)
  {
    m_oracleAQSubscriberName = value;
  }

  /**
   * Get method for Tibco Daemon.
   *
   * @return Value of Tibco Daemon.
   */
  public String getTibcoDaemon()
  {
    return m_tibcoDaemon;
  }

  /**
   * Set method for Tibco Daemon.
   *
   * @param value Value to set for Tibco Daemon.
   */
  public void setTibcoDaemon(String value)
  {
    m_tibcoDaemon = value;
  }

  /**
   * Get method for Tibco Network.
   *
   * @return Value of Tibco Network.
   */
  public String getTibcoNetwork()
  {
    return m_tibcoNetwork;
  }

  /**
   * Set method for Tibco Network.
   *
   * @param value Value to set for Tibco Network.
   */
  public void setTibcoNetwork(String value)
  {
    m_tibcoNetwork = value;
  }

  /**
   * Get method for Tibco Service.
   *
   * @return Value of Tibco Service.
   */
  public String getTibcoService()
  {
    return m_tibcoService;
  }

  /**
   * Set method for Tibco Service.
   *
   * @param value Value to set for Tibco Service.
   */
  public void setTibcoService(String value)
  {
    m_tibcoService = value;
  }

  /**
   * Get method for IBM MQSeries AMI Subscriber Name.
   *
   * @return Value of IBM MQSeries AMI Subscriber Name.
   */
  public String getAMISubscriberName ()
  {
    return m_amiSubscriberName;
  }

  /**
   * Set method for IBM MQSeries AMI Subscriber Name.
   *
   * @param value Value to set for IBM MQSeries AMI Subscriber Name.
   */
  public void setAMISubscriberName (String value)
  {
    m_amiSubscriberName = value;
  }

  /**
   * Get method for IBM MQSeries AMI Publisher Name.
   *
   * @return Value of IBM MQSeries AMI Publisher Name.
   */
  public String getAMIPublisherName()
  {
    return m_amiPublisherName;
  }

  /**
   * Set method for IBM MQSeries AMI Publisher Name.
   *
   * @param value Value to set for IBM MQSeries AMI Publisher Name.
   */
  public void setAMIPublisherName (String value)
  {
    m_amiPublisherName = value;
  }

  /**
   * Get method for IBM MQSeries AMI Policy Name.
   *
   * @return Value of IBM MQSeries AMI Policy Name.
   */
  public String getAMIPolicyName()
  {
    return m_amiPolicyName;
  }

  /**
   * Set method for IBM MQSeries AMI Policy Name.
   *
   * @param value Value to set for IBM MQSeries AMI Policy Name.
   */
  public void setAMIPolicyName (String value)
  {
    m_amiPolicyName = value;
  }

  /**
   * Get method for IBM MQSeries AMI Sync Table.
   *
   * @return Value of IBM MQSeries AMI Sync Table.
   */
  public String getAMISyncTable()
  {
    return m_amiSyncTable;
  }

  /**
   * Set method for IBM MQSeries AMI Sync Table.
   *
   * @param value Value to set for IBM MQSeries AMI Sync Table.
   */
  public void setAMISyncTable (String value)
  {
    m_amiSyncTable = value;
  }

  /**
   * Get method for Custom Messenger language.
   *
   * @return Value of custom messenger language.
   */
  public int getCustomMessengerMessengerLanguage()
  {
    return m_messengerLanguage;
  }

  /**
   * Set method for Custom Messenger Language.
   *
   * @param value Value to set for custom messenger language.
   */
  public void setCustomMessengerMessengerLanguage(int value)
  {
    m_messengerLanguage = value;
  }

  /**
   * Get method for Custom Messenger Class.
   *
   * @return Value of custom messenger class.
   */
  public String getCustomMessengerMessengerClass()
  {
    return m_messengerClass;
  }

  /**
   * Set method for Custom Messenger Class.
   *
   * @param value Value to set for custom messenger class.
   */
  public void setCustomMessengerMessengerClass(String value)
  {
    m_messengerClass = value;
  }

  /**
   * Get method for Custom Messenger Factory.
   *
   * @return Value of custom messenger factory.
   */
  public String getCustomMessengerMessengerFactory()
  {
    return m_messengerFactory;
  }

  /**
   * Set method for Custom Messenger Factory.
   *
   * @param value Value to set for custom messenger factory.
   */
  public void setCustomMessengerMessengerFactory(String value)
  {
    m_messengerFactory = value;
  }

  /**
   * Get method for Custom Messenger Library.
   *
   * @return Value of custom messenger library.
   */
  public String getCustomMessengerMessengerLibrary()
  {
    return m_messengerLibrary;
  }

  /**
   * Set method for Custom Messenger Library.
   *
   * @param value Value to set for custom messenger Library.
   */
  public void setCustomMessengerMessengerLibrary(String value)
  {
    m_messengerLibrary = value;
  }

  /**
   * Get method for Custom Messenger Config Values.
   *
   * @return Value of custom messenger Config Values.
   */
  public  Iterator getCustomMessengerMessengerConfigValues ()
  {
    // The list is created lazily, so callers always get an iterator, which is empty when no values
    // were added.
    if (m_messengerConfigValues == null)
      m_messengerConfigValues = new Vector<String>();
    return m_messengerConfigValues.iterator();
  }

  /**
   * Add method for Custom Messenger Config Value.
   *
   * @param value Value to add to custom messenger Config values.
   */
  public void addCustomMessengerMessengerConfigValue(String value)
  {
    if (m_messengerConfigValues == null)
      m_messengerConfigValues = new Vector<String>();
    // Values keep their insertion order; duplicates are allowed.
    m_messengerConfigValues.add(value);
  }

  /**
   * Get method for Sync Group name.
   *
   * @return Value of Sync Group name.
   */
  public String getSyncGroupName()
  {
    return m_syncGroupName;
  }

  /**
   * Set method for Sync Group name.
   *
   * @param value Value to set for Sync Group name.
   */
  public void setSyncGroupName(String value)
  {
    m_syncGroupName = value;
  }

  /**
   * Get method for sync retry count.
   *
   * @return Value of sync retry count.
   */
  public int getRetryCount()
  {
    return m_retryCount;
  }

  /**
   * Set method for sync retry count.
   *
   * @param value Value to set for sync retry count.
   */
  public void setRetryCount(int value)
  {
    m_retryCount = value;
  }

  /**
   * Get method for optimism level.
   *
   * @return Value of optimism level.
   */
  public int getOptimismLevel()
  {
    return m_optimismLevel;
  }

  /**
   * Set method for optimism level.
   *
   * @param value Value to set for optimism level.
   */
  public void setOptimismLevel(int value)
  {
    m_optimismLevel = value;
  }

  /**
   * Determines if the cache sync config data is valid.<p>
   *
   * @param bErrorOnFirstOnly True to throw an exception on the first
   * detected error.
   * @return None.<p>
   * @exception ValidationException.<p>
   */
  public void validate(boolean bErrorOnFirstOnly)
    throws ValidationException
  {
    // Each failed rule adds a message. With bErrorOnFirstOnly false, all messages are thrown
    // together at the end as one ValidationException.
    Vector<String> errorList = new Vector<String>();

    // messenger type must be defined
    if (m_messengerType == -1)
      buildValidationException(
        "    Error: <messenger-type> value not specified.", bErrorOnFirstOnly,
        errorList);

    // messenger type must be valid
    if (m_messengerType == -2)
      buildValidationException(
        "    Error: <messenger-type> value invalid.", bErrorOnFirstOnly,
        errorList);

    // if Oracle AQ messenger
    if (m_messengerType == 4)
    {
      // For OracleAQ (type 4), null and "" both count as missing.
      if ((m_oracleAQMessageType == null) ||
          (m_oracleAQMessageType.equals("")))
        buildValidationException(
          "    Error: <oracleaq-config><message-type> value must be defined if <messenger-type> value is set to \"OracleAQ\".", 
          bErrorOnFirstOnly, errorList);
      if ((m_oracleAQQueueName == null) ||
          (m_oracleAQQueueName.equals("")))
        buildValidationException(
          "    Error: <oracleaq-config><queue-name> value must be defined if <messenger-type> value is set to \"OracleAQ\".", 
          bErrorOnFirstOnly, errorList);
      if ((m_oracleAQSubscriberName == null) ||
          (m_oracleAQSubscriberName.equals("")))
        buildValidationException(
          "    Error: <oracleaq-config><subscriber-name> value must be defined if <messenger-type> value is set to \"OracleAQ\".", 
          bErrorOnFirstOnly, errorList);
    }

    // jms connection factory must be set if WebLogic type
    if (m_messengerType == 0)
    {
      // For WebLogicJMS (type 0), a null or empty connection factory counts as missing.
      if ((m_jmsConnFactory == null) || (m_jmsConnFactory.equals("")))
        buildValidationException(
          "    Error: <jms-conn-factory> value must be defined if <messenger-type> value is set to \"WebLogicJMS\".", 
          bErrorOnFirstOnly, errorList);
    }

    // AMI related tags must be specified if using MQSeries Messenger
    if (m_messengerType == 2)
    {
      // For MQSeries (type 2), the subscriber name and the policy name are always required.
      if ((m_amiSubscriberName == null) || (m_amiSubscriberName.equals("")))
        buildValidationException(
          "    Error: <mqseries-ami-config><subscriber-name> value must be defined if <messenger-type> value is set to \"MQSeries\".", 
          bErrorOnFirstOnly, errorList);
      // The publisher name may be left out only when a sync table is given, so at least one of the
      // two must be non-empty.
      if (((m_amiPublisherName == null) ||
           (m_amiPublisherName.equals(""))) &&
           ((m_amiSyncTable == null) || (m_amiSyncTable.equals(""))))
        buildValidationException(
          "    Error: <mqseries-ami-config><publisher-name> value must be defined if <messenger-type> value is set to \"MQSeries\" and a <sync-table> value is not specified.", 
          bErrorOnFirstOnly, errorList);
      if ((m_amiPolicyName == null) || (m_amiPolicyName.equals("")))
        buildValidationException(
          "    Error: <mqseries-ami-config><policy-name> value must be defined if <messenger-type> value is set to \"MQSeries\".", 
          bErrorOnFirstOnly, errorList);
    }

    // AMI, Custom, JMS, OracleAQ can not be 
    // specified if using Websphere messenger
    if (m_messengerType == 3)
    {
      // For WebSphereP2P (type 3), presence is tested by non-null alone, so even an empty string
      // set by a caller raises the error. Config values count only when the list is non-empty,
      // because calling the getter alone creates an empty list.
      if ( (m_oracleAQMessageType != null) ||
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
           ((m_messengerConfigValues != null)
            && (m_messengerConfigValues.size()!=0)))
      buildValidationException(
      "    Error: <tibco-config>,  <jms-conn-factory>, <mqseries-ami-config>, <oracleaq-config> or <custom-messenger> cannot be defined if <messenger-type> value is set to \"WebSphereP2P\".",
       bErrorOnFirstOnly, errorList);
    }

    // custom messenger related tags must be set if specifying messenger type
    // of "CustomMessenger"
    if (m_messengerType == 5)
    {
      // Language -1 means neither a Java nor a C++ messenger was given. Language 0 (Java) needs a
      // class; language 1 (C++) needs both a factory and a library.
      if (m_messengerLanguage == -1)
      {
        // either a java or a cpp messenger must be set
        buildValidationException("    Error: <java-messenger> or "+
          "<cpp-messenger> must be defined if <messenger-type> value is set "+
           "to \""+ MessengerType.getType(m_messengerType) +"\".", bErrorOnFirstOnly,
          errorList);
      }
      // 0: java messenger
      if (m_messengerLanguage == 0)
      {
        if ((m_messengerClass == null) || (m_messengerClass.equals("")))
          buildValidationException(
      "    Error: <messenger-class> must be defined if <messenger-type>"+
      " value is set to \"Custom\" and a <java-messenger> tag is specified.",
          bErrorOnFirstOnly, errorList);
      }
      // 1: cpp messenger
      if (m_messengerLanguage == 1)
      {
        if ((m_messengerFactory == null) || (m_messengerFactory.equals("")))
          buildValidationException(
      "    Error: <messenger-factory> must be defined if <messenger-type>"+
      " value is set to \"Custom\" and a <cpp-messenger> tag is specified.",
          bErrorOnFirstOnly, errorList);
        if ((m_messengerLibrary == null) || (m_messengerLibrary.equals("")))
          buildValidationException(
      "    Error: <messenger-library> must be defined if <messenger-type>"+
      " value is set to \"Custom\" and a <cpp-messenger> tag is specified.",
          bErrorOnFirstOnly, errorList);
      }
    }

    // custom and oracle advanced queuing messengers do not require a sync
    // group name  
    if (m_syncGroupName == null || m_syncGroupName.equals(""))
    {
      // A sync group name is required for every type except Custom (5) and OracleAQ (4), including
      // the unset and invalid types. An unset type can therefore report two errors.
      if (!(m_messengerType == 5 ||
            m_messengerType == 4))
      buildValidationException(
        "    Error: <sync-group-name> must be specified if <messenger-type>"+
        " value is set to \"" + MessengerType.getType(m_messengerType)
        +"\".", bErrorOnFirstOnly, errorList);
    }

    // The retry count is checked only for WebSphereP2P (3) and MQSeries (2). Any value from 0 up
    // to 2147483647 passes.
    if (m_messengerType == 3 || 
        m_messengerType == 2)
    {
      // retry count default value is 3
      // valid values are 0 through Integer MAX
      if (m_retryCount < 0)
      buildValidationException(
        "    Error: <retry-count> value must be in the range 0 to 2147483647.",
        bErrorOnFirstOnly, errorList);
    }

    // check optimism level
    if (m_optimismLevel < 0)
      buildValidationException(
        "    Error: <optimism-level> value must be in the range 0 to "+
        "2147483647.", bErrorOnFirstOnly, errorList);
        
    if (!errorList.isEmpty())
      throw new ValidationException(errorList);
  }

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
  private int m_messengerLanguage;
  private String m_messengerClass;
  private String m_messengerFactory;
  private String m_messengerLibrary;
  private Vector m_messengerConfigValues;
  private String m_syncGroupName;
  private int m_retryCount;
  private int m_optimismLevel;

  /**
   * Default retry count assigned by the constructor.
   */
  private static int RETRY_DEFAULT=3;

}
