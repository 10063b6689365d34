/*
 * Declares a remote RMI interface with two operations, register and unregister, each taking one
 * string and able to fail with RemoteException.
 */
package com.melmera.ddc.sync.weblogic;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface WLSPointToPointInterface
   extends Remote
{
   void register(String str) throws RemoteException;

   void unregister(String str) throws RemoteException;
}
