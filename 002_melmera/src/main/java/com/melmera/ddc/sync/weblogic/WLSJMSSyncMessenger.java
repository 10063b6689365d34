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

//  A WebLogic JMS cache coordination messaging collaborator.
//
public final class WLSJMSSyncMessenger implements SyncMessenger, WLSPointToPointInterface
{
  // The connection factory jndi name.
  private String m_cfname;

  // The local server url, e.g. : t3://mymachine:7001
  private String m_localUrl;

  // The vector of remote server urls.
  private Vector m_initialRemoteUrlList;

  // The jndi base context for cache synchronization beans.
  private String m_jndiBase;

  // The local queue jndi name.
  private String m_destname;

  // The local Messenger jndi name.
  private String m_msgrname;

  // The initial JNDI context.
  InitialContext m_context;

  // The local -- incoming messages --
  // queue and its listener.
  private LocalQueue m_localQueue;

  // The remote -- outgoing messages --
  // connection cache.
  private RemoteTargets m_remoteConnections;

  // The local -- outgoing messages -- queue.
  private OutboundQueue m_outboundQueue;

  // Cached class lookups used to obtain the class names for logging.
  static Class messengerClass;
  static Class syncListenerClass;
  static Class outboundListenerClass;
  static Class remoteTargetsClass;

  private static final String m_cname;

  static
  {
    Class cls;

    if ((cls = messengerClass) == null)
    {
      // The array descriptor is loaded and its component type taken, so the result is the class
      // itself; its name becomes the logging source.
      cls = (messengerClass = classForName("[Lcom.melmera.ddc.sync.weblogic.WLSJMSSyncMessenger;", false));
    }
    m_cname = cls.getName();
  }

  // Start up the local messenger, listeners and queues as well as the JNDI base context
  // into which the local messenger and queue are bound.
  public final void start() throws ContainerException
  {
    LogMgr.info().log(m_cname, "start", "Invoked");
    try
    {
      // Set the messaging mode of the native synchronization manager.
      NativeSyncMgr.getInstance().setMessengerMode(1);
      // Ensure the connection factory name parameter
      // has been passed through to setCfgParms(...)
      if (m_cfname == null || m_cfname.equals(""))
      {
        throw new ContainerException("No connection factory specified: Check cache-sync configuration property jms-conn-factory", 24002);
      }
      // Ensure the JMS destination jndi base context
      // parameter has been passed through to setCfgParms(...)
      if (m_jndiBase == null || m_jndiBase.equals(""))
      {
        throw new ContainerException("NULL JNDI context: Check cache-sync configuration property sync-group-name", 24002);
      }
      // Ensure the local url parameter has been
      // passed through to setCfgParms(...)
      if (m_localUrl == null || m_localUrl.equals(""))
      {
        throw new ContainerException("No local URL specified: Check server configuration property sync-url", 24002);
      }
      // Create the local JNDI initial context.
      m_context = new InitialContext();
      // The base context must exist before publishLocalToJNDI binds names under it, and the local
      // queue must exist before its queue is bound, so these steps keep this order.
      createJNDIBaseContext(m_context);
      // Put the local -- incoming messages -- Queue in place.
      initializeLocalQueue(m_context);
      // Put the local -- outgoing messages -- Queue in place.
      initializeOutboundQueue(m_context);
      // Publish the local messenger and queue interfaces to JNDI.
      publishLocalToJNDI(m_context);
      // Remove this server's own URL from the remote URL list.
      if (m_initialRemoteUrlList.remove(m_localUrl))
      {
        LogMgr.error().log(m_cname, "setCfgParms", "The remote URL list contained this server's local URL: " + m_localUrl + "  Two servers in the cache synchronization group appear to have the same URL.");
      }
      // Connect to and register with each remote server in the list.
      if (m_initialRemoteUrlList.size() > 0)
      {
        establishAllRemoteConnections();
      }
      LogMgr.info().log(m_cname, "start", "Established " + m_remoteConnections.size() + " remote Cache Synchronization Connection(s)");
    }
    catch (JMSException ex)
    {
      LogMgr.error().log(m_cname, "start", ex);
      throw new ContainerException(ex.getMessage(), 24002);
    }
    catch (NamingException ex)
    {
      LogMgr.error().log(m_cname, "start", ex);
      throw new ContainerException(ex.getMessage(), 24002);
    }
    catch (Exception ex)
    {
      // The validation failures above are also caught here, logged, and rethrown with the same
      // message and code 24002.
      LogMgr.error().log(m_cname, "start", ex);
      throw new ContainerException(ex.getMessage(), 24002);
    }
  }

  // A remote server has entered the synchronization group.
  // Connect back to it and enqueue the connection into the
  // remote connection cache.
  public final void register(String remoteUrl) throws RemoteException
  {
    LogMgr.info().log(m_cname, "register", "Received remote registration request from server joining the synchronization group: " + remoteUrl);
    RemoteConnection currentRemoteConnection = establishRemoteConnection(remoteUrl);
    if (currentRemoteConnection != null)
    {
      m_remoteConnections.enqueue(currentRemoteConnection);
      LogMgr.info().log(m_cname, "register", "Registered remote server: " + remoteUrl);
    }
  }

  // Enqueue the local sync request byte array onto the outbound queue
  // for distribution to the synchronization group.
  public final void syncRemote(byte[] syncMsgByteArray)
  {
    LogMgr.trace().log(m_cname, "syncRemote", "distributing " + syncMsgByteArray.length + " byte message to the synchronization group ...");
    try
    {
      // Delivery is asynchronous. The bytes go onto the local outbound queue, and OutboundListener
      // forwards them to the remote targets; failures are logged, not reported to the caller.
      m_outboundQueue.insertMessage(syncMsgByteArray);
    }
    catch (JMSException ex)
    {
      LogMgr.error().log(m_cname, "syncRemote", "Unable to enqueue outgoing synchronization message: " + ex.getMessage());
    }
    catch (Exception ex)
    {
      LogMgr.error().log(m_cname, "syncRemote", "Unable to enqueue outgoing synchronization message: " + ex.getMessage());
    }
  }

  // A remote server is about to leave the synchronization group;
  // drop and destroy its connection.
  public final void unregister(String remoteUrl) throws RemoteException
  {
    LogMgr.info().log(m_cname, "unregister", "Received remote deregistration request from server leaving the synchronization group: " + remoteUrl);
    m_remoteConnections.dequeueAndDestroy(remoteUrl);
  }

  // Discontinue local messaging.
  public final void stop() throws ContainerException
  {
    LogMgr.info().log(m_cname, "stop", "Invoked");
    try
    {
      // stop may run after a failed start or without one. The context is created if needed, and
      // only the names publishLocalToJNDI assigned are unbound.
      if (m_context == null)
      {
        m_context = new InitialContext();
      }
      LogMgr.trace().log(m_cname, "stop", "unbinding the local messenger and queue from JNDI ...");
      // Unbind the local queue and messenger.
      if (m_destname != null)
      {
        m_context.unbind(m_destname);
      }
      if (m_msgrname != null)
      {
        m_context.unbind(m_msgrname);
      }
      // Shutdown and remove the outbound queue.
      m_outboundQueue.destroy();
      // Ditto for all remote connection queues.
      m_remoteConnections.destroy();
      // Shutdown and remove the local incoming messages queue.
      LogMgr.trace().log(m_cname, "stop", "terminating local messenge queue ...");
      m_localQueue.destroy();
    }
    catch (NameNotFoundException ex)
    {
      LogMgr.warning().log(m_cname, "stop", ex);
    }
    catch (NamingException ex)
    {
      LogMgr.warning().log(m_cname, "stop", ex);
    }
    catch (JMSException ex)
    {
      LogMgr.warning().log(m_cname, "stop", ex);
    }
    catch (Exception ex)
    {
      LogMgr.warning().log(m_cname, "stop", ex);
    }
  }

  // Manufacture the base context in the tree
  // in which we bind the local messenger and queue.
  private final void createJNDIBaseContext(Context jndi) throws ContainerException, NamingException
  {
    LogMgr.trace().log(m_cname, "createJNDIBaseContext", "binding JNDI base context for local Queue and Messenger ...");
    String curName = "";
    // Each level is created cumulatively: "com.melmera.ddc.synchronization" creates "com",
    // "com.melmera", "com.melmera.ddc", then the full name.
    StringTokenizer subCtxName = new StringTokenizer(m_jndiBase, ".", false);
    do
    {
      try
      {
        curName = curName + subCtxName.nextToken(".");
      }
      catch (Exception pe)
      {
        // A name made only of dots yields no token, so the first nextToken throws here.
        throw new ContainerException("Error parsing sync-group-name for JNDI binding: " + pe.getMessage(), 24002);
      }
      try
      {
        jndi.createSubcontext(curName);
      }
      catch (NameAlreadyBoundException nabe)
      {
        // A level that already exists is reused instead of failing.
        LogMgr.trace().log(m_cname, "createJNDIBaseContext", nabe);
      }
      catch (NamingException ne)
      {
        //  For diagnostics on failures
        throw ne;
      }
      if (subCtxName.hasMoreElements())
      {
        curName = curName + '.';
      }
    }
    while (subCtxName.hasMoreElements());
    if (!(curName == null) && !curName.equals(""))
    {
      // Empty segments are dropped by the tokenizer, so a name like "a..b", ".a" or "a.b."
      // rebuilds as a different string and fails this check.
      if (!curName.equals(m_jndiBase))
      {
        throw new ContainerException("Unable to bind JNDI base context for local Queue and Messenger", 24002);
      }
    }
    else
    {
      throw new ContainerException("Unable to bind JNDI base context for local Queue and Messenger", 24002);
    }
    LogMgr.trace().log(m_cname, "createJNDIBaseContext", curName + " successfully bound into JNDI");
  }

  // Create and activate the local queue receiving incoming
  // synchronization messages.
  private final void initializeLocalQueue(Context localContext) throws JMSException, NamingException
  {
    LogMgr.trace().log(m_cname, "initializeLocalQueue", "creating LocalQueue ...");
    m_localQueue = LocalQueue.createLocalQueue(localContext, m_cfname, new SyncListener(this));
    // Activate the queue.
    LogMgr.trace().log(m_cname, "initializeLocalQueue", "activating LocalQueue ...");
    m_localQueue.activate();
  }

  // Create and activate the outbound queue carrying outgoing
  // synchronization messages.
  private final void initializeOutboundQueue(Context localContext) throws JMSException, NamingException
  {
    LogMgr.trace().log(m_cname, "initializeOutboundQueue", "creating outbound queue ...");
    m_outboundQueue = OutboundQueue.createOutboundQueue(localContext, m_cfname, new OutboundListener(this));
    // Activate the queue.
    LogMgr.trace().log(m_cname, "initializeOutboundQueue", "activating outbound queue ...");
    m_outboundQueue.activate();
  }

  // Bind the local messenger and queue into JNDI.
  private final void publishLocalToJNDI(Context jndi) throws NamingException
  {
    // The names derive from the base context. For example, base "com.melmera.ddc.synchronization"
    // gives "com.melmera.ddc.synchronization.queue" and
    // "com.melmera.ddc.synchronization.messenger".
    m_destname = m_jndiBase + ".queue";
    m_msgrname = m_jndiBase + ".messenger";
    // Publish the queue.
    LogMgr.trace().log(m_cname, "publishLocalToJNDI", "binding local Queue in JNDI");
    jndi.bind(m_destname, m_localQueue.getQueue());
    // Publish the Messenger interface.
    LogMgr.trace().log(m_cname, "publishLocalToJNDI", "binding Messenger in JNDI");
    jndi.bind(m_msgrname, this);
  }

  // For each url in the initial remote url list, connect to the
  // remote server, activate its queue and register the local
  // messenger with it.
  private final void establishAllRemoteConnections()
  {
    RemoteConnection currentRemoteConnection;
    LogMgr.trace().log(m_cname, "establishAllRemoteConnections", "entered");
    LogMgr.trace().log(m_cname, "establishAllRemoteConnections", "m_initialRemoteUrlList.size() = " + m_initialRemoteUrlList.size());
    for (int i=0; i < m_initialRemoteUrlList.size(); i++)
    {
      currentRemoteConnection = establishRemoteConnection((String)m_initialRemoteUrlList.elementAt(i));
      if (currentRemoteConnection != null)
      {
        try
        {
          LogMgr.trace().log(m_cname, "establishAllRemoteConnections", "activating remote queue ...");
          // A URL joins the connection table only if its queue activates and the remote accepts
          // registration; otherwise it is skipped with a warning.
          currentRemoteConnection.getQueue().activate();
        }
        catch (JMSException jmse)
        {
          LogMgr.warning().log(m_cname, "establishAllRemoteConnections", jmse);
          continue;
        }
        try
        {
          LogMgr.trace().log(m_cname, "establishAllRemoteConnections", "registering local messenger with remote ...");
          // The remote answers register by connecting back to this server, so each server ends up
          // holding a connection to the other.
          currentRemoteConnection.getMessenger().register(m_localUrl);
        }
        catch (RemoteException re)
        {
          LogMgr.warning().log(m_cname, "establishAllRemoteConnections", re);
          continue;
        }
        m_remoteConnections.enqueue(currentRemoteConnection);
      }
    }
  }

  // Connect to the remote server's JNDI at the given url and look up
  // its messenger and queue; returns null on failure.
  private final RemoteConnection establishRemoteConnection(String targetUrl)
  {
    LogMgr.trace().log(m_cname, "establishRemoteConnection", "target: " + targetUrl);
    WLSPointToPointInterface targetMessenger = null;
    RemoteQueue targetQueue = null;
    RemoteConnection returnValue = null;
    try
    {
      LogMgr.trace().log(m_cname, "establishRemoteConnection", "acquiring remote context ...");
      Properties props = new Properties();
      // A WebLogic JNDI context aimed at the target server's URL, separate from the local default
      // context.
      props.put("java.naming.factory.initial", "weblogic.jndi.WLInitialContextFactory");
      props.put("java.naming.provider.url", targetUrl);
      InitialContext remoteContext = new InitialContext(props);
      LogMgr.trace().log(m_cname, "establishRemoteConnection", "acquiring remote messenger handle ...");
      targetMessenger = findRemoteMessenger(remoteContext);
      LogMgr.trace().log(m_cname, "establishRemoteConnection", "acquiring remote queue reference ...");
      // The remote messenger and queue are looked up under this server's own m_msgrname and
      // m_destname, so every member must use the same sync-group-name. Both names are set only in
      // publishLocalToJNDI, so this must run after it.
      targetQueue = RemoteQueue.createRemoteQueueHandle(remoteContext, m_cfname, m_destname);
    }
    catch (NamingException ne)
    {
      // Unreachable servers are logged only at trace level and yield null, which both callers
      // treat as "skip this URL".
      LogMgr.trace().log(m_cname, "establishRemoteConnection", ne.getMessage());
      return null;
    }
    catch (JMSException jmse)
    {
      LogMgr.trace().log(m_cname, "establishRemoteConnection", jmse.getMessage());
      return null;
    }
    returnValue = new RemoteConnection(targetUrl, targetMessenger, targetQueue);
    return returnValue;
  }

  // Acquire handle to remote messenger.
  private final WLSPointToPointInterface findRemoteMessenger(Context remoteContext) throws NamingException
  {
    LogMgr.trace().log(m_cname, "findRemoteMessenger", "searching for remote messenger " + m_msgrname);
    return (WLSPointToPointInterface)(remoteContext.lookup(m_msgrname));
  }

  // Apply an incoming sync message on this server.
  private final void syncLocal(byte[] syncMsgByteArray)
  {
    // Hand sync off to the native sync manager.
    try
    {
      LogMgr.trace().log(m_cname, "syncLocal", "applying incoming " + syncMsgByteArray.length + " byte message to local server ...");
      // Failures are logged here and not rethrown to the listener that called this.
      NativeSyncMgr.getInstance().syncLocal(syncMsgByteArray);
    }
    catch (Exception ce)
    {
      LogMgr.error().log(m_cname, "syncLocal", ce);
    }
  }

  // Extract keyword-value parameters
  // from the setCfgParms input String.
  public final void setCfgParms(String cfgParms) throws ContainerException
  {
    LogMgr.trace().log(m_cname, "setCfgParms", "input parameter/parameter pairs: " + cfgParms);
    StringTokenizer tok = new StringTokenizer(cfgParms, " \t\n\r", true);
    while (true)
    {
      String nextToken;
      if (!tok.hasMoreTokens())
      {
        break;
      }
      try
      {
        // Keywords match case-insensitively. An unrecognized token is only logged as a warning.
        nextToken = tok.nextToken(" \t\n\r=");
      }
      catch (NoSuchElementException ne)
      {
        break;
      }
      if (nextToken.equals(" ") || nextToken.equals("\t") || nextToken.equals("\n") || nextToken.equals("\r"))
      {
        continue;
      }
      else if (nextToken.equalsIgnoreCase("sync-group-name"))
      {
        m_jndiBase = getParmValue(tok);
      }
      else if (nextToken.equalsIgnoreCase("jms-conn-factory"))
      {
        m_cfname = getParmValue(tok);
      }
      else if (nextToken.equalsIgnoreCase("local-url"))
      {
        m_localUrl = getParmValue(tok);
      }
      else if (nextToken.equalsIgnoreCase("remote-urls"))
      {
        String currUrl = getParmValue(tok);
        // Duplicates are rejected with code 24001, so each remote URL appears once in the list.
        if (m_initialRemoteUrlList.contains(currUrl))
        {
          throw new ContainerException("A duplicate entry was found in the cache synchronization remote URL list: " + currUrl + "  Two servers in the cache synchronization group appear to have the same URL.", 24001);
        }
        m_initialRemoteUrlList.addElement(currUrl);
      }
      else
      {
        LogMgr.warning().log(m_cname, "setCfgParms", "unrecognized token encountered: " + nextToken);
      }
    }
  }

  // Strip away spaces and quotes, finally returning the parameter
  // value here.
  private final String getParmValue(StringTokenizer tok) throws ContainerException
  {
    String token = null;
    String returnValue = null;
    while (true)
    {
      try
      {
        // A value must start with a quote, and an unquoted value throws. A keyword at the end of
        // input yields null.
        token = tok.nextToken(" \t\n\r=\",");
      }
      catch (NoSuchElementException ne)
      {
        return returnValue;
      }
      if (token.equals(" ") || token.equals("\t") || token.equals("\n") || token.equals("\r") || token.equals("="))
      {
        continue;
      }
      if (token.equals(","))
      {
        break;
      }
      else
      {
        if (token.equals("\""))
        {
          try
          {
            // Only the quote is a delimiter now, so the value may hold spaces, '=' and commas.
            // Empty quotes leave the value null. A missing closing quote makes the value the rest
            // of the input.
            token = tok.nextToken("\"");
          }
          catch (NoSuchElementException ne)
          {
            throw new ContainerException("Bad cache synchronization configuration syntax: missing \"...", 24001);
          }
          if (!token.equals("\""))
          {
            returnValue = token;
            try
            {
              token = tok.nextToken("\"");
            }
            catch (NoSuchElementException ne)
            {
              // A missing closing quote is tolerated.
            }
          }
          while (true)
          {
            try
            {
              // After the closing quote, only whitespace may come before the comma or the end of
              // input; anything else throws.
              token = tok.nextToken(" \t\n\r,");
            }
            catch (NoSuchElementException ne)
            {
              return returnValue;
            }
            if (token.equals(" ") || token.equals("\t") || token.equals("\n") || token.equals("\r"))
            {
              continue;
            }
            else if (token.equals(","))
            {
              return returnValue;
            }
            else
            {
              throw new ContainerException("Bad cache synchronization parameter value syntax", 24001);
            }
          }
        }
        else
        {
          throw new ContainerException("Bad cache synchronization parameter value syntax", 24001);
        }
      }
    }
    // Reached only through the comma break above, where no value has been read, so this returns
    // null.
    return returnValue;
  }

  // Loads a class by name; unless isArray is set, the component
  // type of the loaded (array) class is returned.
  static Class classForName(String clsName, boolean isArray)
  {
    Class cls;
    try
    {
      cls = Class.forName(clsName);
      if (isArray == false)
      {
        cls = cls.getComponentType();
      }
    }
    catch (ClassNotFoundException x)
    {
      throw new NoClassDefFoundError(x.getMessage());
    }
    return cls;
  }

  // Centralized initialization.
  private final void initFields()
  {
    m_cfname = "";
    m_localUrl = null;
    // The constructor replaces this. m_cfname "" makes start fail unless jms-conn-factory is set,
    // while m_jndiBase has a default.
    m_initialRemoteUrlList = null;
    m_jndiBase = "com.melmera.ddc.synchronization";
    m_destname = null;
    m_msgrname = null;
    m_context = null;
    m_localQueue = null;
    m_remoteConnections = null;
    m_outboundQueue = null;
  }

  // Constructor.
  public WLSJMSSyncMessenger()
  {
    super();
    this.initFields();
    m_initialRemoteUrlList = new Vector(0);
    // Built here rather than in start, so register and unregister calls arriving before start find
    // a table in place.
    m_remoteConnections = new RemoteTargets();
  }

  // Holds all remote server connections in a hash table
  // keyed on the remote server url.  Looped through during
  // outgoing synchronization and updated when remote servers
  // join or leave the synchronization group.
  private final class RemoteTargets
  {
    private Hashtable m_remoteConnections;

    private String m_cname;

    // Synchronized size case.
    public final int size()
    {
      synchronized (this)
      {
        return m_remoteConnections.size();
      }
    }

    // Synchronized put, log if replace.
    public final void enqueue(RemoteConnection targetConnection)
    {
      synchronized (this)
      {
        // Keys are URLs, so a server that registers again replaces its earlier entry; the earlier
        // entry only leaves the table, with this warning.
        if (m_remoteConnections.put(targetConnection.getURL(), targetConnection) != null)
        {
          LogMgr.warning().log(m_cname, "enqueue", "Overwrote existing remote handle, possibly due to a bounced remote server");
        }
      }
    }

    // Synchronized service of outgoing traffic.
    public final void syncRemote(byte[] syncMsgByteArray)
    {
      // Every method locks this instance, so a send here holds the lock across all targets, and
      // register, unregister and stop wait until it finishes.
      synchronized (this)
      {
        RemoteConnection currentTarget;
        if (m_remoteConnections != null && !m_remoteConnections.isEmpty())
        {
          for (Iterator it = m_remoteConnections.values().iterator(); it.hasNext(); )
          {
            currentTarget = (RemoteConnection)it.next();
            RemoteQueue targetQueue = currentTarget.getQueue();
            try
            {
              LogMgr.trace().log(m_cname, "syncRemote", "sending message to " + currentTarget.getURL());
              targetQueue.syncRemote(syncMsgByteArray);
            }
            catch (JMSException jmse)
            {
              // A failed send removes the target through the iterator, which is legal
              // mid-iteration. The remote is not sent unregister, and it stays out of the table
              // until it registers again.
              LogMgr.warning().log(m_cname, "syncRemote", jmse);
              LogMgr.warning().log(m_cname, "syncRemote", "Connection to remote server lost. Removing the remote server connection handle");
              // Drop the lost connection.
              it.remove();
            }
          }
        }
        else
        {
          LogMgr.trace().log(m_cname, "syncRemote", "no remote messengers found");
        }
      }
    }

    // Synchronized dequeue / destroy end case.
    public final void dequeueAndDestroy(String remoteURL)
    {
      synchronized (this)
      {
        // An unknown URL only logs a warning.
        RemoteConnection targetConnection = (RemoteConnection)m_remoteConnections.get(remoteURL);
        if (targetConnection != null)
        {
          // The entry leaves the table even if destroying its queue then fails.
          m_remoteConnections.remove(targetConnection.getURL());
          try
          {
            LogMgr.trace().log(m_cname, "dequeueAndDestroy", "destroying remote queue handle ...");
            targetConnection.getQueue().destroy();
          }
          catch (JMSException jmse)
          {
            LogMgr.warning().log(m_cname, "dequeueAndDestroy", jmse);
          }
        }
        else
        {
          LogMgr.warning().log(m_cname, "dequeueAndDestroy", "received dequeue request for a non-queued remote handle");
        }
      }
    }

    // Synchronized destroy case.
    public final void destroy()
    {
      synchronized (this)
      {
        RemoteConnection currentTarget;
        if (m_remoteConnections != null && !m_remoteConnections.isEmpty())
        {
          for (Iterator it = m_remoteConnections.values().iterator(); it.hasNext(); )
          {
            currentTarget = (RemoteConnection)it.next();
            try
            {
              LogMgr.info().log(m_cname, "destroy", "Issuing deregistration request to remote server: " + currentTarget.getURL());
              // Unregister and queue destroy are tried separately. The entry is removed even when
              // either fails with the caught exception, so such failures leave nothing behind.
              currentTarget.getMessenger().unregister(m_localUrl);
            }
            catch (RemoteException jmse)
            {
              LogMgr.warning().log(m_cname, "destroy", jmse);
            }
            try
            {
              LogMgr.trace().log(m_cname, "destroy", "destroying remote queue handle ...");
              currentTarget.getQueue().destroy();
            }
            catch (JMSException jmse)
            {
              LogMgr.warning().log(m_cname, "destroy", jmse);
            }
            it.remove();
          }
        }
      }
    }

    private final void initFields()
    {
      Class cls;

      if ((cls = remoteTargetsClass) == null)
      {
        cls = (remoteTargetsClass = classForName("[Lcom.melmera.ddc.sync.weblogic.WLSJMSSyncMessenger$RemoteTargets;", false));
      }
      this.m_cname = cls.getName();
      this.m_remoteConnections = null;
    }

    public RemoteTargets()
    {
      super();
      this.initFields();
      this.m_remoteConnections = new Hashtable(0);
    }
  }

  // Messenger only works with these objects.
  private final class RemoteConnection
  {
    private String m_url;
    private WLSPointToPointInterface m_messenger;
    private RemoteQueue m_queue;

    // Accessors.
    public final String getURL()
    {
      return m_url;
    }

    public final WLSPointToPointInterface getMessenger()
    {
      return m_messenger;
    }

    public final RemoteQueue getQueue()
    {
      return m_queue;
    }

    // Centralized initialzation.
    private final void initFields()
    {
      m_url = null;
      m_messenger = null;
      m_queue = null;
    }

    // Constructor.
    public RemoteConnection(String m_url, WLSPointToPointInterface m_messenger, RemoteQueue m_queue)
    {
      super();
      this.initFields();
      this.m_url = new String(m_url);
      this.m_messenger = m_messenger;
      this.m_queue = m_queue;
    }
  }

  // SyncListener object with onMessage(Message) method is attached
  // to the local Queue and invoked as messages are received
  // on the local queue.
  private final class SyncListener implements MessageListener
  {
    private WLSJMSSyncMessenger m_msgr;

    private String m_cname;

    // MessageListener implementation.
    public final void onMessage(Message msg)
    {
      try
      {
        // A message that is not an ObjectMessage fails this cast. Like a payload of the wrong
        // type, it is only logged by the generic handler below.
        ObjectMessage objMsg = (ObjectMessage)msg;
        Serializable syncMsg = objMsg.getObject();
        // Examine the message contents.
        if (!(syncMsg instanceof WLSJMSSyncMsg))
        {
          throw new Exception("Synchronization message type invalid");
        }
        WLSJMSSyncMsg jmsSyncMsg = (WLSJMSSyncMsg)syncMsg;
        // Hand the data off to the local server's cache synchronizer.
        m_msgr.syncLocal(jmsSyncMsg.data);
      }
      catch (JMSException jmse)
      {
        LogMgr.error().log(m_cname, "onMessage", jmse);
      }
      catch (RemoteException re)
      {
        LogMgr.error().log(m_cname, "onMessage", re);
      }
      catch (Exception e)
      {
        LogMgr.error().log(m_cname, "onMessage", e);
      }
    }

    private final void initFields()
    {
      Class cls;

      if ((cls = syncListenerClass) == null)
      {
        cls = (syncListenerClass = classForName("[Lcom.melmera.ddc.sync.weblogic.WLSJMSSyncMessenger$SyncListener;", false));
      }
      this.m_cname = cls.getName();
      this.m_msgr = null;
    }

    // Constructor.
    public SyncListener(WLSJMSSyncMessenger msgr)
    {
      super();
      this.initFields();
      this.m_msgr = msgr;
    }
  }

  // OutboundListener is attached to the outbound queue and forwards
  // each outgoing message to all remote targets.
  private final class OutboundListener implements MessageListener
  {
    private WLSJMSSyncMessenger m_msgr;

    private String m_cname;

    // Message listener to deliver outbound messages.
    public final void onMessage(Message msg)
    {
      try
      {
        ObjectMessage objMsg = (ObjectMessage)msg;
        Serializable syncMsg = objMsg.getObject();
        // Examine the message contents.
        if (!(syncMsg instanceof WLSJMSSyncMsg))
        {
          throw new Exception("Synchronization message type invalid");
        }
        // The table is read when each message arrives, so servers that joined after this message
        // was queued still receive it.
        WLSJMSSyncMsg jmsSyncMsg = (WLSJMSSyncMsg)syncMsg;
        // Hand off to remotes.
        m_msgr.m_remoteConnections.syncRemote(jmsSyncMsg.data);
      }
      catch (JMSException jmse)
      {
        LogMgr.error().log(m_cname, "onMessage", jmse);
      }
      catch (RemoteException re)
      {
        LogMgr.error().log(m_cname, "onMessage", re);
      }
      catch (Exception e)
      {
        LogMgr.error().log(m_cname, "onMessage", e);
      }
    }

    private final void initFields()
    {
      Class cls;

      if ((cls = outboundListenerClass) == null)
      {
        cls = (outboundListenerClass = classForName("[Lcom.melmera.ddc.sync.weblogic.WLSJMSSyncMessenger$OutboundListener;", false));
      }
      this.m_cname = cls.getName();
      this.m_msgr = null;
    }

    // Constructor.
    public OutboundListener(WLSJMSSyncMessenger msgr)
    {
      super();
      this.initFields();
      this.m_msgr = msgr;
    }
  }
}
