/*
 * Stand-in for WebLogic Server's weblogic.transaction.Transaction: a JTA transaction with an XID and
 * named properties.
 */
package weblogic.transaction;

import javax.transaction.xa.Xid;

public interface Transaction extends javax.transaction.Transaction
{
    /**
     * Only two of WebLogic's methods are declared; setProperty and the others are absent.
     */
    public Xid getXID();

    public Object getProperty(String name);
}
