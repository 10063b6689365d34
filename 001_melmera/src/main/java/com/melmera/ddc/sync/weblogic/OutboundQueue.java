/*
 * Pairs a temporary JMS queue with both a receiver and a sender on the same session, so data
 * passed to insertMessage is put on this handle's own queue and later delivered to the listener.
 * Setup follows the same steps as LocalQueue, then adds a sender and one reusable ObjectMessage.
 * Delivery starts only after activate(), and destroy() stops the connection, closes receiver and
 * sender, then the session and connection.
 */
package com.melmera.ddc.sync.weblogic;

import com.melmera.ddc.log.LogMgr;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.naming.Context;
import javax.naming.NamingException;

//+---------------------------------------------------------------+
//| File: OutboundQueue.java
//| Description:
//|	This is basically a local queue + implementation of the sender.
//+---------------------------------------------------------------+
public final class OutboundQueue extends QueueHandle
{
	public static OutboundQueue createOutboundQueue(Context jc, String qcfName, MessageListener listener)
		throws JMSException, NamingException
	{
		OutboundQueue oqh = new OutboundQueue();

		oqh.initializeQueueSession(jc, qcfName);

		LogMgr.trace().log(m_cname, "createOutboundQueue", "creating TemporaryQueue object ...");
		oqh.m_queue = oqh.m_session.createTemporaryQueue();

		LogMgr.info().log(m_cname, "createOutboundQueue", "Local JMS Queue created: " + oqh.m_queue.getQueueName());

		LogMgr.trace().log(m_cname, "createOutboundQueue", "creating QueueReceiver ...");
		oqh.setReceiver(oqh.m_session.createReceiver(oqh.m_queue));

		oqh.setListener(listener);

		LogMgr.trace().log(m_cname, "createOutboundQueue", "creating local queue QueueSender ...");
		// The sender targets the same temporary queue the receiver reads, so every sent message
		// loops back to the listener.
		oqh.m_sender = oqh.m_session.createSender(oqh.m_queue);

		LogMgr.trace().log(m_cname, "createOutboundQueue", "creating ObjectMessage ...");
		oqh.m_message = oqh.m_session.createObjectMessage();

		return oqh;
	}

	public void insertMessage(byte[] data)
		throws JMSException
	{
		WLSJMSSyncMsg msg	= new WLSJMSSyncMsg();
		msg.data = data;

		// The single ObjectMessage and the session are shared by all callers, and holding the
		// session lock keeps one caller's setObject from overwriting another's before send.
		synchronized (m_session)
		{
			m_message.setObject(msg);
			m_sender.send(m_message);
		}
	}

	public void destroy()
		throws JMSException
	{
		super.deactivate();
		m_receiver.close();
		m_sender.close();

		super.destroy();
	}

	private OutboundQueue()
	{
		m_connection	= null;
		m_session		= null;
		m_queue 		= null;
		m_receiver		= null;
		m_sender		= null;
		m_message		= null;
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

	private QueueReceiver	m_receiver;
	private QueueSender		m_sender;
	private ObjectMessage	m_message;
	private static final String m_cname  = OutboundQueue.class.getName();
}
