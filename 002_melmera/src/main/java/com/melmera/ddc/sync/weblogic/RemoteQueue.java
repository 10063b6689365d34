package com.melmera.ddc.sync.weblogic;

import com.melmera.ddc.log.LogMgr;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;
import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Send-only handle on an existing named queue. It has no receiver, so it never needs activate to
 * send.
 */
public final class RemoteQueue extends QueueHandle {

  // Reference to class name of this class to expedite logging
  public static final String m_cname =
    RemoteQueue.class.getName(); // "com.melmera.ddc.sync.weblogic.RemoteQueue"

  // Reference to a queue sender for writing to remote queue
  private QueueSender m_sender;

  // Reference to a single JMS message used to send to remote sync queue
  private ObjectMessage m_message;

  public static final RemoteQueue createRemoteQueueHandle(Context ctx, String queueFactoryName, String remoteQueueName)
    throws JMSException, NamingException {

    // Create the object
    RemoteQueue queueHandle = new RemoteQueue();

    // Initialize the connection and session
    queueHandle.initializeQueueSession(ctx, queueFactoryName);

    // Lookup remote queue
    LogMgr.trace().log(m_cname, "createRemoteQueueHandle", "acquiring remote queue reference ...");
    // The queue is looked up by its JNDI name rather than created here. The name must be bound to
    // a Queue, or a ClassCastException follows.
    queueHandle.m_queue = (Queue)ctx.lookup(remoteQueueName);

    // Create Queue Message Sender and Message for sending to remote queue
    LogMgr.trace().log(m_cname, "createRemoteQueueHandle", "creating remote queue QueueSender ...");
    queueHandle.m_sender = queueHandle.m_session.createSender(queueHandle.m_queue);

    // Create sync message
    LogMgr.trace().log(m_cname, "createRemoteQueueHandle", "creating ObjectMessage ...");
    // One message object is created here and reused by every syncRemote call.
    queueHandle.m_message = queueHandle.m_session.createObjectMessage();

    // Return the new instance
    return queueHandle;
  }

  public final void syncRemote(byte[] buf)
    throws JMSException {
    WLSJMSSyncMsg syncMsg = new WLSJMSSyncMsg();
    syncMsg.data = buf;

    // Locking the session keeps concurrent senders from overwriting the shared message between
    // setObject and send.
    synchronized (m_session) {
      m_message.setObject(syncMsg);
      m_sender.send(m_message);
    }

  } // End syncRemote

  public final void destroy() throws JMSException {
    super.deactivate();
    // The sender is closed before the superclass closes its session and connection.
    m_sender.close();
    super.destroy();
  } // End destroy

  // Must use Factory method createRemoteQueueHandle to instatiate this class
  private RemoteQueue() {
    initializeFields();
  }

  private final void initializeFields() {
    m_sender = null;
    m_message = null;
  }
} // End class
