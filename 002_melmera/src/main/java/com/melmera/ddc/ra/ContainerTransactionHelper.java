/*
 * Links the adapter to the WebLogic transaction manager. It turns the thread's active container
 * transaction into a ContextKey for connection lookup, and decides how a commit failure is
 * reported by the server's major version. The version is read from the server's release string
 * once and cached in a static field for later calls.
 */
package com.melmera.ddc.ra;

import com.melmera.container.ContainerException;
import com.melmera.ddc.log.LogMgr;

import javax.resource.ResourceException;
import javax.resource.spi.EISSystemException;

import weblogic.common.internal.VersionInfo;
import weblogic.transaction.Transaction;
import weblogic.transaction.TxHelper;

public final class ContainerTransactionHelper {

    private static final String       m_cname        =
                                ContainerTransactionHelper[].class.getComponentType().getName();
    private static int                m_wlsVersion   = 0;


    final static ContextKey getTransactionContext() throws ResourceException {

        ContextKey             ctxkey = null;

        try {

            Transaction txContainer = TxHelper.getTransaction();

            // A transaction carrying the LOCAL_ENTITY_TX property is treated like no transaction,
            // so callers get null.
            if ((txContainer == null) ||
                (txContainer.getProperty("LOCAL_ENTITY_TX") != null)) {
                LogMgr.trace().log(m_cname, "getTransactionContext",
                                    "No container transaction active");
            }
            else {
                // Keyed on the transaction's XID, so calls within one transaction yield keys that
                // compare through the XID's equals and hashCode.
                ctxkey = new ContextKey(txContainer.getXID());
                LogMgr.trace().log(m_cname, "getTransactionContext",
                                    "Active container transaction context:", ctxkey);
            }
        }
        catch (Exception excp) {
            // Any failure reading the transaction is rethrown as an EISSystemException linked to
            // the cause.
            ResourceException rae = new EISSystemException("ResourceAdapterException: " + excp.getMessage());
            rae.setLinkedException(excp);
            throw rae;
        }

        return(ctxkey);

    }

    final static void handleCommitException(ContainerException cxe, LocalTransactionImpl tx)
        throws EISSystemException {

        // On major version 8 or later the exception is forwarded without a local rollback.
        if (getWLSMajorVersion() >= 8) {
            throw new EISForwardingException(cxe);
        }

        // The inner catch logs an Exception from rollback and the outer one silently drops an
        // Error, so the code goes on to the rollback notice either way.
        try {
            try {
                tx.rollback();
            }
            catch (Exception rollbackExcp) {
                LogMgr.error().log(m_cname, "commit",
                        rollbackExcp);
            }
        }
        catch (Throwable anyError) {}

        tx.notifyOnRollback();

        throw new EISForwardingException(cxe);
    }


   /**
     * getMajorVersion returns the major version number of the WebLogic Server release.
     * For instance, 6.0 will return 6;
     * @return the major version number of the WebLogic Server release. If the version information is
     * not available, 1 is returned.
     */
    public static final int getWLSMajorVersion(){
        if (m_wlsVersion == 0) {
            // Locks on the class-name string; the second zero check inside stops a waiting thread
            // from reading the version again.
            synchronized (m_cname) {
                if (m_wlsVersion == 0) {
                    VersionInfo vi=VersionInfo.theOne();

                    String wlsVersion=vi.getReleaseVersion();
                    String oneStr=null;
                    if (wlsVersion != null) {
                        // Takes the text before the first dot, for example 8 from "8.1"; text that
                        // is not a number, or no release string, gives 1.
                        oneStr=wlsVersion.substring(0,wlsVersion.indexOf('.'));
                        try {
                            m_wlsVersion=Integer.parseInt(oneStr);
                        }
                        catch (NumberFormatException e) {
                            m_wlsVersion = 1;   //set it to default 1 if the number can't be parsed
                        }
                    }
                    else
                        m_wlsVersion = 1;

                }
            } // synchronized

            LogMgr.trace().log(m_cname, "getWLSMajorVersion",
                               "WLS Version = " + m_wlsVersion);
        }

        return m_wlsVersion;
    }

}
