package com.melmera.ddc.sync.weblogic;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativeSyncMgr;
import com.melmera.ddc.log.LogMgr;
import com.melmera.server.cachesync.SyncMessenger;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

public final class WLSJMSSyncMessenger implements SyncMessenger, WLSPointToPointInterface {

	private static final String m_cname =
		(WLSJMSSyncMessenger.messengerClass == null ?
			(WLSJMSSyncMessenger.messengerClass =
				loadClass("com.melmera.ddc.sync.weblogic.WLSJMSSyncMessenger")) :
			WLSJMSSyncMessenger.messengerClass).getName();

	public WLSJMSSyncMessenger()
	{
		m_initialRemoteUrlList = new Vector(0);
		m_remoteConnections = new RemoteTargets();
	}

	/**
	 * Order matters: the local queue must exist before publishing, because its queue object is
	 * what gets bound. The outbound queue must be active before any remote connection exists,
	 * since syncRemote feeds only that queue. Every failure, including the configuration checks
	 * below, is rethrown as a ContainerException with code 24002.
	 */
	public void start()
	throws ContainerException
	{
		LogMgr.info().log(m_cname, "start", "Invoked");

		try {
			// put the native sync manager into messenger mode
			NativeSyncMgr.getInstance().setMessengerMode (1);

			// verify necessary environment is available
			if (m_cfname == null || m_cfname.equals("")) {
				throw new ContainerException("No connection factory specified: Check cache-sync configuration property jms-conn-factory", 24002);
			}
			if (m_jndiBase == null || m_jndiBase.equals("")) {
				throw new ContainerException("NULL JNDI context: Check cache-sync configuration property sync-group-name", 24002);
			}
			if (m_localUrl == null || m_localUrl.equals("")) {
				throw new ContainerException("No local URL specified: Check server configuration property sync-url", 24002);
			}

			// Use this context to interact with the provider
			m_context = new InitialContext();

			// Ensure the context contains the explicit JNDI base needed for the queue and messenger
			createJNDIBaseContext(m_context);

			// create the provider's representation of the destination
			initializeLocalQueue(m_context);
			initializeOutboundQueue(m_context);

			// publish queue and this messenger to JNDI
			publishLocalToJNDI(m_context);

			// Ensure the remote URL list does not contain the local URL
			if (m_initialRemoteUrlList.remove(m_localUrl)) {
				LogMgr.error().log(m_cname, "setCfgParms", "The remote URL list contained this server's local URL: " + m_localUrl + "  Two servers in the cache synchronization group appear to have the same URL.");
			}

			// Establish connections with the remote targets if provided
			if (m_initialRemoteUrlList.size() > 0) {
				// Must run after publishing: a remote running this class answers register() by
				// looking up this server's queue and messenger names in this server's JNDI.
				establishAllRemoteConnections();
			}

			// output the number of remote sync connections established
			LogMgr.info().log(m_cname, "start", "Established " + m_remoteConnections.size() + " remote Cache Synchronization Connection(s)");

		} catch (JMSException jmse) {
			LogMgr.error().log(m_cname, "start", jmse);
			throw new ContainerException(jmse.getMessage(), 24002);
		} catch (NamingException ne) {
			LogMgr.error().log(m_cname, "start", ne);
			throw new ContainerException(ne.getMessage(), 24002);
		} catch (Exception e) {
			LogMgr.error().log(m_cname, "start", e);
			// Only the message text is carried over; the original exception and its stack are kept
			// only in the log.
			throw new ContainerException(e.getMessage(), 24002);
		}
	}

	// Called by a remote server joining the synchronization group (see
	// establishAllRemoteConnections()); the caller is added to the remote targets.
	//
	public void register(String uri)
	throws RemoteException
	{
		LogMgr.info().log(m_cname, "register", "Received remote registration request from server joining the synchronization group: " + uri);

		// A null result means the caller's JNDI names could not be resolved; the caller gets no
		// error and is simply not added.
		RemoteConnection connection = establishRemoteConnection(uri);
		if (connection != null) {
			m_remoteConnections.enqueue(connection);
			LogMgr.info().log(m_cname, "register", "Registered remote server: " + uri);
		}
	}

	/**
	 * The message is not sent here. It goes on the outbound queue, and OutboundListener fans it
	 * out later. msg must not be null, since msg.length is read outside the try.
	 */
	public void syncRemote(byte[] msg)
	{
		// distribute the local message to all remote targets
		LogMgr.trace().log(m_cname, "syncRemote", "distributing " + msg.length + " byte message to the synchronization group ...");

		// If enqueueing fails, the message is logged and dropped; it is never retried.
		try {
			// enqueue the local message so that it will be asynchronously delivered to the remote servers
			m_outboundQueue.insertMessage(msg);
		} catch (JMSException jmse) {
			LogMgr.error().log(m_cname, "syncRemote", "Unable to enqueue outgoing synchronization message: " + jmse.getMessage());
		} catch (Exception e) {
			LogMgr.error().log(m_cname, "syncRemote", "Unable to enqueue outgoing synchronization message: " + e.getMessage());
		}
	}

	public void unregister(String uri)
	throws RemoteException
	{
		LogMgr.info().log(m_cname, "unregister", "Received remote deregistration request from server leaving the synchronization group: " + uri);
		m_remoteConnections.dequeueAndDestroy(uri);
	}

	/**
	 * Unbinding comes first so no new remote can find this server. The outbound queue stops before
	 * the remote handles are destroyed, so no queued message is forwarded to a destroyed handle.
	 * Any exception ends the method at that step, skips the remaining steps, and is only logged as
	 * a warning.
	 */
	public void stop()
	throws ContainerException
	{
		LogMgr.info().log(m_cname, "stop", "Invoked");

		try {
			// get the naming context
			if (m_context == null) {
				m_context = new InitialContext();
			}
	
			// unbind this messenger and queue from JNDI
			LogMgr.trace().log(m_cname, "stop", "unbinding the local messenger and queue from JNDI ...");
			if (m_destname != null) {
				m_context.unbind(m_destname);
			}
			if (m_msgrname != null) {
				m_context.unbind(m_msgrname);
			}
	
			// stop the outbound message queue from producing and consuming messages
			m_outboundQueue.destroy();
	
			// terminate the remote connections so producing to them will cease
			m_remoteConnections.destroy();
	
			// finally, destroy the local queue
			LogMgr.trace().log(m_cname, "stop", "terminating local messenge queue ...");
			m_localQueue.destroy();
		} catch (NameNotFoundException nnfe) {
			LogMgr.warning().log(m_cname, "stop", nnfe);
		} catch (NamingException ne) {
			LogMgr.warning().log(m_cname, "stop", ne);
		} catch (JMSException jmse) {
			LogMgr.warning().log(m_cname, "stop", jmse);
		} catch (Exception e) {
			LogMgr.warning().log(m_cname, "stop", e);
		}
	}

	/**
	 * Creates every prefix of m_jndiBase as a subcontext. For example, "com.test" creates "com"
	 * and then "com.test". A prefix that is already bound is accepted.
	 */
	private void createJNDIBaseContext(Context context)
	throws ContainerException, NamingException
	{
		LogMgr.trace().log(m_cname, "createJNDIBaseContext", "binding JNDI base context for local Queue and Messenger ...");
		StringTokenizer st = new StringTokenizer(m_jndiBase, ".", false);
	
		String token = null;
		String jndiName = "";
		do {
			try {
				token = st.nextToken(".");
				jndiName += token;
			} catch (Exception e) {
				throw new ContainerException("Error parsing sync-group-name for JNDI binding: " + e.getMessage(), 24002);
			}
	
			try {
				// create the new context
				context.createSubcontext(jndiName);
			} catch (NameAlreadyBoundException nabe) {
				LogMgr.trace().log(m_cname, "createJNDIBaseContext", nabe);
			} catch (NamingException ne) {
				throw (ne);
			}

			// if there is more, append the separator before the next component
			if (st.hasMoreElements())
			{
				jndiName += ".";
			}
	
		} while (st.hasMoreElements());
	
		// StringTokenizer drops empty components, so a base such as "a..b" or one with a leading
		// or trailing dot rebuilds to a different name and fails here.
		if (jndiName == null || jndiName.equals("") == true || jndiName.equals(m_jndiBase) == false) {
			throw new ContainerException("Unable to bind JNDI base context for local Queue and Messenger", 24002);
		} else {
			LogMgr.trace().log(m_cname, "createJNDIBaseContext", (jndiName + " successfully bound into JNDI"));
		}
	}

	private void initializeLocalQueue(Context context)
	throws JMSException, NamingException
	{
		// create the local queue (will bind to JNDI in the publish stage)
		LogMgr.trace().log(m_cname, "initializeLocalQueue", "creating LocalQueue ...");
		m_localQueue = LocalQueue.createLocalQueue(context, m_cfname, new SyncListener(this));
		LogMgr.trace().log(m_cname, "initializeLocalQueue", "activating LocalQueue ...");
		m_localQueue.activate();
	}

	private void initializeOutboundQueue(Context context)
	throws JMSException, NamingException
	{
		// create the outbound queue (does not bind to JNDI)
		LogMgr.trace().log(m_cname, "initializeOutboundQueue", "creating outbound queue ...");
		m_outboundQueue = OutboundQueue.createOutboundQueue(context, m_cfname, new OutboundListener(this));
		LogMgr.trace().log(m_cname, "initializeOutboundQueue", "activating outbound queue ...");
		m_outboundQueue.activate();
	}

	/**
	 * Context.bind fails with NameAlreadyBoundException if either name is still bound, for
	 * instance after a stop() that ended before unbinding.
	 */
	private void publishLocalToJNDI(Context context)
	throws NamingException
	{
		// establish the JNDI names we will use to publish our local WLSJMSSyncMessenger and Queue
		// to the local server's JNDI name space. Incoming remote connections will expect it to be
		// named accordingly. Note that the JNDI names incorporate the configured sync-group-name,
		// and last component pair constants as "queue" and "messenger", respectively. For example,
		// with a sync-group-name of "com.test", the last-component-pair for the queue will be
		// "com.test.queue" and the last-component-pair for th messenger will be "com.test.messenger".
		//
		m_destname = m_jndiBase + ".queue";
		m_msgrname = m_jndiBase + ".messenger";

		// bind the local queue and messenger
		LogMgr.trace().log(m_cname, "publishLocalToJNDI", "binding local Queue in JNDI");
		context.bind(m_destname, m_localQueue.getQueue());

		LogMgr.trace().log(m_cname, "publishLocalToJNDI", "binding Messenger in JNDI");
		context.bind(m_msgrname, this);
	}

	/**
	 * A target whose queue fails to activate, or that rejects registration, is skipped and never
	 * added to m_remoteConnections. Only the remote's own later register() call can add it
	 * afterwards.
	 */
	private void establishAllRemoteConnections()
	{
		LogMgr.trace().log(m_cname, "establishAllRemoteConnections", "entered");

		LogMgr.trace().log(m_cname, "establishAllRemoteConnections", "m_initialRemoteUrlList.size() = " + m_initialRemoteUrlList.size());

		for(int i = 0; i < m_initialRemoteUrlList.size(); i++)
		{
			// establish this remote connection
			RemoteConnection connection = establishRemoteConnection((String)m_initialRemoteUrlList.elementAt(i));

			if (connection != null)
			{
				// activate the remote queue
				try {
					LogMgr.trace().log(m_cname, "establishAllRemoteConnections", "activating remote queue ...");
					connection.getQueue().activate();
				} catch (JMSException jmse) {
					LogMgr.warning().log(m_cname, "establishAllRemoteConnections", jmse);
					continue;
				}
	
				// register ourselves with the remote messenger
				try {
					LogMgr.trace().log(m_cname, "establishAllRemoteConnections", "registering local messenger with remote ...");
					connection.getMessenger().register(m_localUrl); // incoming messages will be delivered by the local queue's SyncListener
				} catch (RemoteException re) {
					LogMgr.warning().log(m_cname, "establishAllRemoteConnections", re);
					continue;
				}
				
				// enqueue the remote connection
				// so we can send messages to the remote servers.
				m_remoteConnections.enqueue(connection);
			}
		}
	}

	/**
	 * Only NamingException and JMSException are turned into a null result. Any other exception,
	 * such as a failed cast of the looked-up messenger, propagates to the caller.
	 */
	private RemoteConnection establishRemoteConnection(String target)
	{
		LogMgr.trace().log(m_cname, "establishRemoteConnection", "target: " + target);

		InitialContext remoteCtx = null;
		WLSPointToPointInterface remoteMessenger = null;
		RemoteQueue remoteQueue = null;

		try {
			// instantiate the remote context using the url
			// that was reported into our cache synchronization group
			LogMgr.trace().log(m_cname, "establishRemoteConnection", "acquiring remote context ...");
			Properties prop = new Properties();
			prop.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
			prop.put(Context.PROVIDER_URL, target);
			remoteCtx = new InitialContext(prop);

			// instantiate the remote messenger handle
			LogMgr.trace().log(m_cname, "establishRemoteConnection", "acquiring remote messenger handle ...");
			remoteMessenger = findRemoteMessenger(remoteCtx);

			// instantiate the remote queue handle
			LogMgr.trace().log(m_cname, "establishRemoteConnection", "acquiring remote queue reference ...");
			// The remote is looked up under this server's own m_destname and m_msgrname. All
			// servers in the group must therefore use the same sync-group-name, and
			// publishLocalToJNDI must already have set these names.
			remoteQueue = RemoteQueue.createRemoteQueueHandle(remoteCtx, m_cfname, m_destname); // outgoing message will be added to this queue
		} catch (NamingException ne) {
			// Failed to locate the remote syncgroup resources
			LogMgr.trace().log(m_cname, "establishRemoteConnection", ne.getMessage());
			return null;
		} catch (JMSException jmse) {
			// Failed to locate the remote syncgroup resources
			LogMgr.trace().log(m_cname, "establishRemoteConnection", jmse.getMessage());
			return null;
		}

		// return the queued remote connection
		return new RemoteConnection(target, remoteMessenger, remoteQueue);
	}

	private WLSPointToPointInterface findRemoteMessenger(Context ctx)
	throws NamingException
	{
		// locate remote messenger
		LogMgr.trace().log(m_cname, "findRemoteMessenger", "searching for remote messenger " + m_msgrname);
		return (WLSPointToPointInterface)ctx.lookup(m_msgrname);
	}

	private void syncLocal(byte[] msg)
	{
		try {
			// dispatch the incoming message to the local synchronization manager
			LogMgr.trace().log(m_cname, "syncLocal", "applying incoming " + msg.length + " byte message to local server ...");
			NativeSyncMgr.getInstance().syncLocal(msg);
		} catch (Exception e) {
			LogMgr.error().log(m_cname, "syncLocal", e);
		}
	}

	/**
	 * Input is a whitespace-separated list of name=value pairs. Each value is double-quoted and
	 * may be followed by a comma, for example: sync-group-name="com.test", remote-urls="a",
	 * remote-urls="b". Each remote-urls entry adds one URL. An unrecognized name is logged, and
	 * because its value is not consumed, its '=' and value are logged as separate tokens too.
	 */
	public void setCfgParms(String argv)
	throws ContainerException
	{
		LogMgr.trace().log(m_cname, "setCfgParms", "input parameter/parameter pairs: " + argv);

		final String delim = " \t\n\r";  // whitespace
		// Delimiters are returned as tokens, so whitespace tokens must be skipped explicitly.
		StringTokenizer parms = new StringTokenizer(argv, delim, true);

		while (parms.hasMoreTokens())
		{
			String tok = null;
			try {
				// grab the first parm name
				tok = parms.nextToken(delim + "=");
			} catch (NoSuchElementException e) {
				return;
			}
			if (tok.equals(" ") || tok.equals("\t") || tok.equals("\n") || tok.equals("\r"))
			{
				continue;
			}

			if (tok.equalsIgnoreCase("sync-group-name"))
			{
				m_jndiBase = getParmValue(parms);
			} else
			if (tok.equalsIgnoreCase("jms-conn-factory"))
			{
				m_cfname = getParmValue(parms);
			} else
			if (tok.equalsIgnoreCase("local-url"))
			{
				m_localUrl = getParmValue(parms);
			} else
			if (tok.equalsIgnoreCase("remote-urls"))
			{
				// values are collected into a vector and connected to at start
				String parmValue = getParmValue(parms);
				// A repeated remote URL is rejected with code 24001 rather than ignored.
				if (!m_initialRemoteUrlList.contains(parmValue)) {
					m_initialRemoteUrlList.addElement(parmValue);
				} else {
					throw new ContainerException("A duplicate entry was found in the cache synchronization remote URL list: " + parmValue + "  Two servers in the cache synchronization group appear to have the same URL.", 24001);
				}
			} else
			{
				// log a warning, but do not bail
				LogMgr.warning().log(m_cname, "setCfgParms", "unrecognized token encountered: " + tok);
			}
		}
	}

	/**
	 * Returns the unquoted value text. Returns null for a bare comma, for "" and when input ends
	 * before a value. A value without quotes, or one followed by anything but whitespace, a comma
	 * or the end of input, throws code 24001.
	 */
	private String getParmValue(StringTokenizer st)
	throws ContainerException
	{
		String tok = null;
		String val = null;

		while (true)
		{
			// skip whitespace and '=' up to the beginning of the value
			try {
				// nextToken(String) replaces the tokenizer's delimiter set for all later calls.
				// setCfgParms therefore passes its own set again on every call.
				tok = st.nextToken(" \t\n\r=\",");
			} catch (NoSuchElementException g) {
				return val;
			}
	
			if (!tok.equals(" ") && !tok.equals("\t") && !tok.equals("\n") && !tok.equals("\r") && !tok.equals("=")) break;
		}
		if (tok.equals(","))
		{
			// empty value
			return val;
		}
		// the value must be quoted; find the end of it
		if (tok.equals("\""))
		{
			try {
				tok = st.nextToken("\"");
			} catch (NoSuchElementException g) {
				throw new ContainerException("Bad cache synchronization configuration syntax: missing \"...", 24001);
			}
			// For "" the next token is the closing quote itself, so val stays null.
			if (!tok.equals("\""))
			{
				val = tok;
		
				// read past the final quote
				try {
					tok = st.nextToken("\"");
				} catch (NoSuchElementException g) {
				}
			}
	
			// scan the the terminating whitespace or comma
			while (true)
			{
				try {
					tok = st.nextToken(" \t\n\r,");
				} catch (NoSuchElementException g) {
					return val;
				}
				if (!tok.equals(" ") && !tok.equals("\t") && !tok.equals("\n") && !tok.equals("\r")) break;
			}
			if (!tok.equals(","))
			{
				throw new ContainerException("Bad cache synchronization parameter value syntax", 24001);
			}
		} else
		{
			throw new ContainerException("Bad cache synchronization parameter value syntax", 24001);
		}
		return val;
	}

	private final class RemoteConnection
	{
		private String m_url = null;
		private WLSPointToPointInterface m_messenger = null;
		private RemoteQueue m_queue = null;

		public RemoteConnection(String url, WLSPointToPointInterface messenger, RemoteQueue queue)
		{
			// deep copy
			m_url = new String(url);

			// reference copy
			m_messenger = messenger;

			// reference copy
			m_queue = queue;
		}

		public String getURL()
		{
			return m_url;
		}

		public WLSPointToPointInterface getMessenger()
		{
			return m_messenger;
		}

		public RemoteQueue getQueue()
		{
			return m_queue;
		}
	}

	/**
	 * Holds at most one connection per remote URL. Every method locks this object, because
	 * iterating values() while another thread adds or removes entries would fail, even though each
	 * single Hashtable call is synchronized.
	 */
	private final class RemoteTargets
	{
		/**
		 * Inner classes cannot declare static non-constant fields, so the cached Class lives in
		 * the outer class.
		 */
		private String m_cname =
			(WLSJMSSyncMessenger.remoteTargetsClass == null ?
				(WLSJMSSyncMessenger.remoteTargetsClass =
					loadClass("com.melmera.ddc.sync.weblogic.WLSJMSSyncMessenger$RemoteTargets")) :
				WLSJMSSyncMessenger.remoteTargetsClass).getName();

		private Hashtable	m_remoteConnections = null;

		public RemoteTargets()
		{
			// Hashtable is already synced
			m_remoteConnections = new Hashtable(0);
		}

		public int size()
		{
			synchronized(this)
			{
				return m_remoteConnections.size();
			}
		}

		public void enqueue(RemoteConnection msgr)
		{
			synchronized(this)
			{
				// A later registration from the same URL replaces the earlier handle.
				if (m_remoteConnections.put(msgr.getURL(), msgr) != null) {
					LogMgr.warning().log(m_cname, "enqueue", "Overwrote existing remote handle, possibly due to a bounced remote server");
				}
			}
		}

		public void syncRemote(byte[] msg)
		{
			synchronized(this)
			{
				if(m_remoteConnections == null || m_remoteConnections.isEmpty())
				{
					LogMgr.trace().log(m_cname, "syncRemote", "no remote messengers found");
				} else {
					Iterator i = m_remoteConnections.values().iterator();
					while (i.hasNext())
					{
						RemoteConnection connection = (RemoteConnection)i.next();
						RemoteQueue queue = connection.getQueue();

						try {
							// send the message to the remote queue
							LogMgr.trace().log(m_cname, "syncRemote", "sending message to " + connection.getURL());
							queue.syncRemote(msg);
						}
						catch (JMSException e) {
							LogMgr.warning().log(m_cname, "syncRemote", e);
							LogMgr.warning().log(m_cname, "syncRemote", "Connection to remote server lost. Removing the remote server connection handle");
							// Only the failing target is dropped; the loop continues delivering
							// the message to the remaining targets.
							i.remove();
						}
					}
				}
			}
		}

		public void dequeueAndDestroy(String uri)
		{
			synchronized(this)
			{
				// remove the queued remote connection identified by <i>uri</i>
				RemoteConnection connection =
					(RemoteConnection)m_remoteConnections.get(uri);

				if (connection != null) {
					// remove the connection from the container
					m_remoteConnections.remove(connection.getURL());

					// destroy all reference to this remote connections
					try {
						LogMgr.trace().log(m_cname, "dequeueAndDestroy", "destroying remote queue handle ...");
						connection.getQueue().destroy();
					} catch (JMSException jmse) {
						LogMgr.warning().log(m_cname, "dequeueAndDestroy", jmse);
					}
				} else {
					LogMgr.warning().log(m_cname, "dequeueAndDestroy", "received dequeue request for a non-queued remote handle");
				}
			}				
		}

		public void destroy()
		{
			synchronized(this)
			{
				// stop producing outgoing messages; destroy all remote connections
				if(m_remoteConnections == null || m_remoteConnections.isEmpty())
				{
					return;
				}
		
				// Each remote is asked to unregister this server before its queue handle is
				// destroyed. Failures in either step are logged, and the entry is removed
				// regardless.
				Iterator i = m_remoteConnections.values().iterator();
				while (i.hasNext())
				{
					RemoteConnection connection = (RemoteConnection)i.next();
			
					// remove this server from the remote servers' remote server list
					try
					{
						LogMgr.info().log(m_cname, "destroy", "Issuing deregistration request to remote server: " + connection.getURL());
						connection.getMessenger().unregister(m_localUrl);
					}
					catch (RemoteException re) {
						LogMgr.warning().log(m_cname, "destroy", re);
					}
			
					// destroy all reference to this remote connections
					try {
						LogMgr.trace().log(m_cname, "destroy", "destroying remote queue handle ...");
						connection.getQueue().destroy();
					} catch (JMSException jmse) {
						LogMgr.warning().log(m_cname, "destroy", jmse);
					}
			
					// remove the connection from the container
					i.remove();
				}
			}
		}
	}

	private final class SyncListener implements MessageListener
	{
		private String m_cname =
			(WLSJMSSyncMessenger.syncListenerClass == null ?
				(WLSJMSSyncMessenger.syncListenerClass =
					loadClass("com.melmera.ddc.sync.weblogic.WLSJMSSyncMessenger$SyncListener")) :
				WLSJMSSyncMessenger.syncListenerClass).getName();

		private WLSJMSSyncMessenger m_msgr = null;

		public SyncListener(WLSJMSSyncMessenger m)
		{
			// for call back
			m_msgr = m;
		}

		/**
		 * A message that is not an ObjectMessage, or that holds anything other than a
		 * WLSJMSSyncMsg, is logged and dropped. No exception leaves onMessage.
		 */
		public void onMessage(Message msg)
		{
			try {
				// we expect ObjectMessages from the remote Messenger
				Serializable obj = ((ObjectMessage)msg).getObject();

				if (obj instanceof WLSJMSSyncMsg == false)
				{
					throw (new Exception("Synchronization message type invalid"));
				}

				// safe to cast and retrieve message
				WLSJMSSyncMsg syncMsg = (WLSJMSSyncMsg)obj;

				// apply the message to the local server
				m_msgr.syncLocal(syncMsg.data);
			} catch (JMSException jmse) {
				LogMgr.error().log(m_cname, "onMessage", jmse);
			} catch (RemoteException re) {
				LogMgr.error().log(m_cname, "onMessage", re);
			} catch (Exception e) {
				LogMgr.error().log(m_cname, "onMessage", e);
			}
		}
	}

	private final class OutboundListener implements MessageListener
	{
		private String m_cname =
			(WLSJMSSyncMessenger.outboundListenerClass == null ?
				(WLSJMSSyncMessenger.outboundListenerClass =
					loadClass("com.melmera.ddc.sync.weblogic.WLSJMSSyncMessenger$OutboundListener")) :
				WLSJMSSyncMessenger.outboundListenerClass).getName();

		private WLSJMSSyncMessenger m_msgr = null;

		public OutboundListener(WLSJMSSyncMessenger m)
		{
			// for call back
			m_msgr = m;
		}

		public void onMessage(Message msg)
		{
			try {
				// we expect ObjectMessages from the outbound queue
				Serializable obj = ((ObjectMessage)msg).getObject();

				if (obj instanceof WLSJMSSyncMsg == false)
				{
					throw (new Exception("Synchronization message type invalid"));
				}

				// safe to cast and retrieve message
				WLSJMSSyncMsg syncMsg = (WLSJMSSyncMsg)obj;

				// forward the message to all remote targets
				m_msgr.m_remoteConnections.syncRemote(syncMsg.data);
			} catch (JMSException jmse) {
				LogMgr.error().log(m_cname, "onMessage", jmse);
			} catch (RemoteException re) {
				LogMgr.error().log(m_cname, "onMessage", re);
			} catch (Exception e) {
				LogMgr.error().log(m_cname, "onMessage", e);
			}
		}
	}

	/**
	 * An empty default means start() fails unless jms-conn-factory is configured.
	 */
	private String m_cfname = "";
	private String m_localUrl = null;
	private Vector m_initialRemoteUrlList = null;
	private String m_jndiBase = "com.melmera.ddc.synchronization";
	private String m_destname = null;
	private String m_msgrname = null;

	InitialContext m_context = null;
	private LocalQueue m_localQueue = null;
	private RemoteTargets m_remoteConnections = null;
	private OutboundQueue m_outboundQueue = null;

	static Class messengerClass;
	static Class syncListenerClass;
	static Class outboundListenerClass;
	static Class remoteTargetsClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError, so the failure surfaces while the
	 * caller's class or instance is being initialized.
	 */
	static Class loadClass (String className)
	{
		Class theClass;
		try {
			theClass = Class.forName (className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
		}
		return theClass;
	}
}
