package com.melmera.ddc.sync.weblogic;

import com.melmera.ddc.log.LogMgr;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Loops messages through its own temporary queue: insertMessage writes to the queue that its own
 * receiver listens on.
 */
public final class OutboundQueue
  extends QueueHandle {

  // Reference to class name of this class to expedite logging
  private static final String m_cname =
    OutboundQueue.class.getName(); // "com.melmera.ddc.sync.weblogic.OutboundQueue"

  // Refernece for local receiver
  private QueueReceiver m_receiver;

  // Reference to a queue sender for writing to local queue
  private QueueSender m_sender;

  // Reference to a single JMS message used to queue a message
  private ObjectMessage m_message;

  public static final OutboundQueue createOutboundQueue(
    Context ctx, String queueFactoryName, MessageListener listener)
    throws JMSException, NamingException {

    // Create the object
    OutboundQueue queueHandle = new OutboundQueue();

    // Initialize the connection and session
    queueHandle.initializeQueueSession(ctx, queueFactoryName);

    // Create a local temporary queue and a receiver for it
    LogMgr.trace().log(m_cname, "createOutboundQueue", "creating TemporaryQueue object ...");
    queueHandle.m_queue = queueHandle.m_session.createTemporaryQueue();
    LogMgr.info().log(m_cname, "createOutboundQueue", "Local JMS Queue created: " + queueHandle.m_queue.getQueueName());

    // Create Local Queue Message Receiver and register our message listener with it
    LogMgr.trace().log(m_cname, "createOutboundQueue", "creating QueueReceiver ...");
    queueHandle.setReceiver(queueHandle.m_session.createReceiver(queueHandle.m_queue));
    queueHandle.setListener(listener);

    // Create Queue Message Sender and Message for writing to outbound queue
    LogMgr.trace().log(m_cname, "createOutboundQueue", "creating local queue QueueSender ...");
    // The sender targets the same temporary queue as the receiver, so every inserted buffer comes
    // back to the listener once activate has been called.
    queueHandle.m_sender = queueHandle.m_session.createSender(queueHandle.m_queue);
    LogMgr.trace().log(m_cname, "createOutboundQueue", "creating ObjectMessage ...");
    // One message object is created here and reused for every send.
    queueHandle.m_message = queueHandle.m_session.createObjectMessage();

    // Return the new instance
    return queueHandle;
  }

  public final void insertMessage(byte[] buf)
    throws JMSException {
    WLSJMSSyncMsg syncMsg = new WLSJMSSyncMsg();
    syncMsg.data = buf;

    // The shared message and sender are used under the session lock. A JMS session must not be
    // used by several threads at once, and concurrent callers would otherwise overwrite each
    // other's payload.
    synchronized (m_session) {
      m_message.setObject(syncMsg);
      m_sender.send(m_message);
    }

  } // End insertMessage

  /**
   * The order is: stop delivery, close the receiver and sender, then close the session and
   * connection.
   */
  public final void destroy() throws JMSException {
    // Stop receiving messages and release resources
    super.deactivate();
    m_receiver.close();
    m_sender.close();
    super.destroy();
  } // End destroy

  // Must use Factory method createOutboundQueue to instatiate this class
  private OutboundQueue() {
    initializeFields();
  }

  private final void initializeFields() {
    m_receiver = null;
    m_sender = null;
    m_message = null;
  }

  private final void setReceiver(QueueReceiver qReceiver) {
    m_receiver = qReceiver;
  } // End setReceiver

  private final void setListener(MessageListener listener) throws JMSException {
    m_receiver.setMessageListener(listener);
  } // End setListener
} // End class
