/*
 * A java.rmi remote interface for reading or replacing a DBConnParam, sending SQL text or a
 * stored-procedure call that each return an int, getting a transient id object and a printable
 * string. Every method throws RemoteException, as remote methods must.
 */
package com.melmera.container.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;

//---DBConnSpec-----------------------------------------------------------------

public interface DBConnSpec extends Remote {
  public DBConnParam getConnParam()
                       throws RemoteException;

  public void setConnParam(DBConnParam connParam)
                throws RemoteException;

  public int sendNonSelectSQL(String setSQLStatement)
             throws RemoteException;

  public int sendNonSelectStoredProcedure(String setStoredProc)
                      throws RemoteException;

  public Object getTransientId()
                       throws RemoteException;

  public String print()
               throws RemoteException;
}
