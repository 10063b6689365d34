package com.melmera.ddc.bootstrap;

import java.util.Iterator;

/**
 * CacheSyncConfigDescriptor represents the CacheSyncConfig element.
 */
public interface CacheSyncConfigDescriptor
{


  /**
   * Undefined messenger constant (-1)
   */
  public static final int UNDEFINEDMESSENGER = -1;

  /**
   * java messenger constant (0)
   */
  public static final int JAVAMESSENGER = 0;

  /**
   * C++ messenger constant (1)
   */
  public static final int CPPMESSENGER = 1;


  /**
   * Get the MessengerType for this element instance
   * @return MessengerType constant
   */
  int getMessengerType();

  /**
   * Set the MessengerType for this element instance
   * @param val MessengerType constant
   */
  void setMessengerType(int val);

  /**
   * Get the JMSConnFactory for this element instance
   * @return JMSConnFactory
   */
  String getJMSConnFactory();

  /**
   * Set the JMSConnFactory for this element instance
   * @param val JMSConnFactory
   */
  void setJMSConnFactory(String val);

  /**
   * Get the OracleAQMessageType for this element instance
   * @return OracleAQMessageType
   */
  String getOracleAQMessageType();

  /**
   * Set the OracleAQMessageType for this element instance
   * @param val OracleAQMessageType
   */
  void setOracleAQMessageType(String val);

  /**
   * Get the OracleAQQueueName for this element instance
   * @return OracleAQQueueName
   */
  String getOracleAQQueueName();

  /**
   * Set the OracleAQQueueName for this element instance
   * @param val OracleAQQueueName
   */
  void setOracleAQQueueName(String val);

  /**
   * Get the OracleAQSubscriberName for this element instance
   * @return OracleAQSubscriberName
   */
  String getOracleAQSubscriberName();

  /**
   * Set the OracleAQSubscriberName for this element instance
   * @param val OracleAQSubscriberName
   */
  void setOracleAQSubscriberName(String val);

  /**
   * Get the TibcoDaemon for this element instance
   * @return TibcoDaemon
   */
  String getTibcoDaemon();

  /**
   * Set the TibcoDaemon for this element instance
   * @param val TibcoDaemon
   */
  void setTibcoDaemon(String val);

  /**
   * Get the TibcoNetwork for this element instance
   * @return TibcoNetwork
   */
  String getTibcoNetwork();

  /**
   * Set the TibcoNetwork for this element instance
   * @param val TibcoNetwork
   */
  void setTibcoNetwork(String val);

  /**
   * Get the TibcoService for this element instance
   * @return TibcoService
   */
  String getTibcoService();

  /**
   * Set the TibcoService for this element instance
   * @param val TibcoService
   */
  void setTibcoService(String val);

  /**
   * Get the AMISubscriberName for this element instance
   * @return AMISubscriberName
   */
  String getAMISubscriberName();

  /**
   * Set the AMISubscriberName for this element instance
   * @param val AMISubscriberName
   */
  void setAMISubscriberName(String val);

  /**
   * Get the AMIPublisherName for this element instance
   * @return AMIPublisherName
   */
  String getAMIPublisherName();

  /**
   * Set the AMIPublisherName for this element instance
   * @param val AMIPublisherName
   */
  void setAMIPublisherName(String val);
  /**
   * Get the AMIPolicyName for this element instance
   * @return AMIPolicyName
   */
  String getAMIPolicyName();

  /**
   * Set the AMIPolicyName for this element instance
   * @param val AMIPolicyName
   */
  void setAMIPolicyName(String val);

  /**
   * Get the AMISyncTable for this element instance
   * @return AMISyncTable
   */
  String getAMISyncTable();

  /**
   * Set the AMISyncTable for this element instance
   * @param val AMISyncTable
   */
  void setAMISyncTable(String val);

  /**
   * Get the CustomMessengerMessengerLanguage for this element instance
   * @return CustomMessengerMessengerLanguage constant
   */
  int getCustomMessengerMessengerLanguage();

  /**
   * Set the CustomMessengerMessengerLanguage for this element instance
   * @param val CustomMessengerMessengerLanguage constant
   */
  void setCustomMessengerMessengerLanguage(int val);

  /**
   * Get the CustomMessengerMessengerClass for this element instance
   * @return CustomMessengerMessengerClass
   */
  String getCustomMessengerMessengerClass();

  /**
   * Set the CustomMessengerMessengerClass for this element instance
   * @param val CustomMessengerMessengerClass
   */
  void setCustomMessengerMessengerClass(String val);

  /**
   * Get the CustomMessengerMessengerFactory for this element instance
   * @return CustomMessengerMessengerFactory
   */
  String getCustomMessengerMessengerFactory();

  /**
   * Set the CustomMessengerMessengerFactory for this element instance
   * @param val CustomMessengerMessengerFactory
   */
  void setCustomMessengerMessengerFactory(String val);

  /**
   * Get the CustomMessengerMessengerLibrary for this element instance
   * @return CustomMessengerMessengerLibrary
   */
  String getCustomMessengerMessengerLibrary();

  /**
   * Set the CustomMessengerMessengerLibrary for this element instance
   * @param val CustomMessengerMessengerLibrary
   */
  void setCustomMessengerMessengerLibrary(String val);

  /**
   * Get the collection of CustomMessengerMessengerConfigValues for this element instance
   * @return CustomMessengerMessengerConfigValues Iterator
   */
  Iterator getCustomMessengerMessengerConfigValues();

  /**
   * Add a CustomMessengerMessengerConfigValue for this element instance
   * @param val CustomMessengerMessengerConfigValue to add
   */
  void addCustomMessengerMessengerConfigValue(String val);

  /**
   * Get the SyncGroupName for this element instance
   * @return SyncGroupName
   */
  String getSyncGroupName();

  /**
   * Set the SyncGroupName for this element instance
   * @param val SyncGroupName
   */
  void setSyncGroupName(String val);
  /**
   * Get the RetryCount for this element instance
   * @return RetryCount
   */
  int getRetryCount();

  /**
   * Set the RetryCount for this element instance
   * @param val RetryCount
   */
  void setRetryCount(int val);

  /**
   * Get the OptimismLevel for this element instance
   * @return OptimismLevel
   */
  int getOptimismLevel();

  /**
   * Set the OptimismLevel for this element instance
   * @param val OptimismLevel
   */
  void setOptimismLevel(int val);

  /**
   * Validate the consistency of the CacheSyncConfigDescriptor object
   * and log any detected problems
   *
   * @param log specifies whether or not verbose logging should occur
   * @exception ValidationException if the validation was not successful
   */
  public void validate(boolean log)
         throws ValidationException;
}
