package com.melmera.ddc.sync.weblogic;

import com.melmera.ddc.log.LogMgr;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueReceiver;
import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Receive-only handle on a temporary queue that this handle creates, with one registered listener.
 */
public final class LocalQueue extends QueueHandle {

  // Reference to class name of this class to expedite logging
  private static final String m_cname =
    LocalQueue.class.getName(); // "com.melmera.ddc.sync.weblogic.LocalQueue"

  // Reference for local receiver
  private QueueReceiver m_receiver;

  public static final LocalQueue createLocalQueue(
    Context ctx, String queueFactoryName, MessageListener listener)
    throws JMSException, NamingException {

    // Create the object
    LocalQueue queueHandle = new LocalQueue();

    // Initialize the connection and session
    queueHandle.initializeQueueSession(ctx, queueFactoryName);

    // Create a local temporary queue and a receiver for it
    LogMgr.trace().log(m_cname, "createLocalQueue", "creating TemporaryQueue object ...");
    // A temporary queue lives only as long as this handle's connection, so it disappears on
    // destroy.
    queueHandle.m_queue = queueHandle.m_session.createTemporaryQueue();
    LogMgr.info().log(m_cname, "createLocalQueue", "Local JMS Queue created: " + queueHandle.m_queue.getQueueName());

    // Create Local Queue Message Receiver and register our message listener with it
    LogMgr.trace().log(m_cname, "createLocalQueue", "creating QueueReceiver ...");
    queueHandle.setReceiver(queueHandle.m_session.createReceiver(queueHandle.m_queue));
    // The listener is registered while the connection is still stopped. Nothing is delivered until
    // activate is called.
    queueHandle.setListener(listener);

    // Return the new instance
    return queueHandle;
  }

  public final Queue getQueue() {
    return m_queue;
  }

  public final void destroy() throws JMSException {
    super.deactivate();
    // Delivery is stopped first, so the listener is not running while the receiver closes. The
    // session and connection close last, in the superclass.
    m_receiver.close();
    super.destroy();
  } // End destroy

  // Only allow static factory method to create instances
  private LocalQueue() {
    initializeFields();
  }

  private final void initializeFields() {
    m_receiver = null;
  }

  private final void setReceiver(QueueReceiver qReceiver) {
    m_receiver = qReceiver;
  } // End setReceiver

  private final void setListener(MessageListener listener) throws JMSException {
    m_receiver.setMessageListener(listener);
  } // End setListener
} // End class
