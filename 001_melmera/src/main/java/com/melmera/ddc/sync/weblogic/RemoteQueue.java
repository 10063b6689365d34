/*
 * Sends byte arrays to a named queue found through JNDI and has no receiver. The factory opens the
 * base-class session, looks up the queue by name, and prepares one sender and one ObjectMessage
 * that every syncRemote call reuses. destroy() stops the connection, closes the sender, then the
 * session and connection.
 */
package com.melmera.ddc.sync.weblogic;

import com.melmera.ddc.log.LogMgr;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;
import javax.naming.Context;
import javax.naming.NamingException;

public final class RemoteQueue extends QueueHandle
{
	public static RemoteQueue createRemoteQueueHandle(Context jc, String qcfName, String qName)
		throws JMSException, NamingException
	{
		RemoteQueue rqh = new RemoteQueue();

		rqh.initializeQueueSession(jc, qcfName);

		LogMgr.trace().log(m_cname, "createRemoteQueueHandle", "acquiring remote queue reference ...");
		// Unlike the local handles, the queue is looked up rather than created, so qName must name
		// an existing queue in the JNDI context.
		rqh.m_queue = (Queue)jc.lookup(qName);

		LogMgr.trace().log(m_cname, "createRemoteQueueHandle", "creating remote queue QueueSender ...");
		rqh.m_sender = rqh.m_session.createSender(rqh.m_queue);

		LogMgr.trace().log(m_cname, "createRemoteQueueHandle", "creating ObjectMessage ...");
		rqh.m_message = rqh.m_session.createObjectMessage();

		return rqh;
	}

	public void syncRemote(byte[] data)
		throws JMSException
	{
		WLSJMSSyncMsg msg = new WLSJMSSyncMsg();
		msg.data = data;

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
		m_sender.close();
		super.destroy();
	}

	private RemoteQueue()
	{
		m_connection	= null;
		m_session 		= null;
		m_queue			= null;
		m_sender 		= null;
		m_message 		= null;
	}

	private QueueSender			m_sender;
	private ObjectMessage		m_message;
	public static final String m_cname  = RemoteQueue.class.getName();
}
