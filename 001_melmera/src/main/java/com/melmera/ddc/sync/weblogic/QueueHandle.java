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

//+----------------------------------------------------------------------+
//| File: QueueHandle.java
//| Description:
//|	This abstract class encapsulates a JMS Queue Session.
//| The QueueConnectionFactory is obtained via a JNDI lookup and is used
//| to create a connection to the Queue.
//|
//+----------------------------------------------------------------------+
public abstract class QueueHandle
{
	protected final void initializeQueueSession(Context jc, String qcfName)
		throws JMSException, NamingException
	{
		LogMgr.trace().log(m_cname, "createQueueHandle", "acquiring connection factory ...");
		QueueConnectionFactory qcf = (QueueConnectionFactory)(jc.lookup(qcfName));

		LogMgr.trace().log(m_cname, "createQueueHandle", "creating QueueConnection ...");
		m_connection = qcf.createQueueConnection();

		// create QueueSession without transaction support, auto-acknowledge
		boolean txFlag	= false;
		int		ackMode	= Session.AUTO_ACKNOWLEDGE;

		LogMgr.trace().log(m_cname, "createQueueHandle", "creating QueueSession ...");
		m_session = m_connection.createQueueSession(txFlag, ackMode);
	}

	public void activate()
		throws JMSException
	{
		m_connection.start();
	}

	protected void deactivate()
		throws JMSException
	{
		m_connection.stop();
	}

	protected void destroy()
		throws JMSException
	{
		m_session.close();
		m_connection.close();
	}

	protected QueueConnection	m_connection;
	protected QueueSession		m_session;
	protected Queue				m_queue;

	private static final String m_cname  = QueueHandle.class.getName();
}
