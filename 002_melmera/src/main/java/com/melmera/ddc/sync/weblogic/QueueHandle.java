package com.melmera.ddc.sync.weblogic;

import com.melmera.ddc.log.LogMgr;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Base for the queue handles. Subclass factories must call initializeQueueSession before touching
 * m_session, which stays null until then.
 */
public abstract class QueueHandle {

  // Reference to class name of this class to expedite logging
  private static final String m_cname =
    QueueHandle.class.getName(); // "com.melmera.ddc.sync.weblogic.QueueHandle"

  // QueueConnection Object used to establish a JMS connection
  protected QueueConnection m_connection;

  // Reference to the JMS session used to establish and close the connection
  protected QueueSession m_session;

  // Reference to local queue object
  protected Queue m_queue;

  protected final void initializeQueueSession(Context ctx, String queueFactoryName) throws javax.jms.JMSException,javax.naming.NamingException {
    // Look up provider's connection factory instance
    LogMgr.trace().log(m_cname, "createQueueHandle", "acquiring connection factory ...");
    // The JNDI name must be bound to a QueueConnectionFactory. A missing name throws
    // NamingException and another type throws ClassCastException.
    QueueConnectionFactory tcf =
      (QueueConnectionFactory)ctx.lookup(queueFactoryName);

    // Create a JMS connection
    LogMgr.trace().log(m_cname, "createQueueHandle", "creating QueueConnection ...");
    m_connection = tcf.createQueueConnection();

    // Create JMS session
    boolean transaction = false;
    int ack = Session.AUTO_ACKNOWLEDGE;
    LogMgr.trace().log(m_cname, "createQueueHandle", "creating QueueSession ...");
    // Non-transacted with auto-acknowledge, so each message is acknowledged on receipt and nothing
    // can be rolled back.
    m_session = m_connection.createQueueSession(transaction, ack);

  } // End initializeQueueSession

  /**
   * A JMS connection is created stopped. Listeners receive nothing until this is called.
   */
  public void activate() throws JMSException {
    // Start sending and receiving messages
    m_connection.start();
  } // End activate

  /**
   * Pauses delivery without releasing resources, so activate can resume afterwards.
   */
  protected void deactivate() throws JMSException {
    m_connection.stop();
  } // End deactivate

  protected void destroy() throws JMSException {

    // The session closes before its connection. Calling this before initializeQueueSession throws
    // NullPointerException.
    m_session.close();
    m_connection.close();
  } // End destroy

  // Must use a static create factory to instatiate this class
  public QueueHandle() {
    initializeFields();
  }

  private final void initializeFields() {
    m_connection = null;
    m_session = null;
    m_queue = null;
  }
} // End QueueHandle
