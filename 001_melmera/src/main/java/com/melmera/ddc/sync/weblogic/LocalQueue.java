/*
 * Builds a receive-only handle on a temporary JMS queue. The factory first opens a non-transacted,
 * auto-acknowledge session through the base class, then creates a temporary queue and attaches the
 * given listener to a receiver on it. Nothing reaches the listener until activate() starts the
 * connection. getQueue() exposes the queue so other code can address messages to it.
 */
package com.melmera.ddc.sync.weblogic;

import com.melmera.ddc.log.LogMgr;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueReceiver;
import javax.naming.Context;
import javax.naming.NamingException;

//+---------------------------------------------------------------+
//| File: LocalQueue.java
//| Description:
//|	Abstraction for a local JMS queue using JNDI-based connection.
//+---------------------------------------------------------------+
public final class LocalQueue extends QueueHandle
{
	public static LocalQueue createLocalQueue(Context jc, String qcfName, MessageListener listener)
		throws JMSException, NamingException
	{
		LocalQueue lqh = new LocalQueue();
		lqh.initializeQueueSession(jc, qcfName);

		LogMgr.trace().log(m_cname, "createLocalQueue", "creating TemporaryQueue object ...");
		// A temporary queue exists only as long as this handle's connection.
		lqh.m_queue = lqh.m_session.createTemporaryQueue();

		LogMgr.info().log(m_cname, "createLocalQueue", "Local JMS Queue created: " + lqh.m_queue.getQueueName());

		LogMgr.trace().log(m_cname, "createLocalQueue", "creating QueueReceiver ...");
		lqh.setReceiver( lqh.m_session.createReceiver(lqh.m_queue) );

		lqh.setListener(listener);

		return lqh;
	}

	public Queue getQueue()
	{
		return m_queue;
	}

	public void destroy()
		throws JMSException
	{
		// Stopping the connection first halts delivery to the listener before the receiver,
		// session and connection are closed in turn.
		super.deactivate();
		m_receiver.close();
		super.destroy();
	}

	private LocalQueue()
	{
		m_connection	= null;
		m_session 		= null;
		m_queue			= null;
		m_receiver		= null;
	}

	private void setReceiver(QueueReceiver qr)
	{
		m_receiver = qr;
	}

	private void setListener(MessageListener ml)
		throws JMSException
	{
		m_receiver.setMessageListener(ml);
	}

	private QueueReceiver m_receiver;
	private static final String m_cname  = LocalQueue.class.getName();
}
