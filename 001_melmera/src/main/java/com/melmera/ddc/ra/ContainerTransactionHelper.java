package com.melmera.ddc.ra;

import com.melmera.container.ContainerException;
import com.melmera.ddc.log.LogMgr;

import javax.resource.ResourceException;
import javax.resource.spi.EISSystemException;

import weblogic.common.internal.VersionInfo;
import weblogic.transaction.Transaction;
import weblogic.transaction.TxHelper;

public final class ContainerTransactionHelper {
	/**
	 * Get a context key wrapping the XID of the active container
	 * transaction. If there is no container transaction active, or the
	 * transaction is marked as a local entity transaction, return null.
	 */
	static ContextKey getTransactionContext() throws ResourceException {
		ContextKey ctx = null;

		try {
			Transaction tx = TxHelper.getTransaction();
			// A transaction marked LOCAL_ENTITY_TX is treated as none. getConnection then uses the
			// shared handle, and getConnectionWithInfo throws NoActiveTransactionException.
			if ((tx == null) || (tx.getProperty("LOCAL_ENTITY_TX") != null)) {
				LogMgr.trace().log(m_cname, "getTransactionContext", "No container transaction active");

			} else {
				// Found a container transaction context.  Key it by its XID.
				ctx = new ContextKey(tx.getXID());
				LogMgr.trace().log(m_cname, "getTransactionContext", "Active container transaction context:", ctx);
			}
		} catch (Exception ex) {
			// Any failure from the WebLogic transaction API is wrapped with the original linked.
			ResourceException rx = new EISSystemException("ResourceAdapterException: " + ex.getMessage());
			rx.setLinkedException(ex);
			throw rx;
		}

		return ctx;
	}

	/**
	 * Container exception has occurred during commit, so do final local
	 * transaction cleanup and throw a wrapped resource exception.
	 * On WebLogic 8 or later the container exception is forwarded at once;
	 * otherwise the local transaction is rolled back, rollback is notified,
	 * and the container exception is forwarded.
	 */
	static void handleCommitException(
		ContainerException cx, 
		LocalTransactionImpl ltx)
		throws EISSystemException {
		// If WLS v8 (or greater), just throw a forwarding exception
		if (getWLSMajorVersion() >= 8) {
			// On these versions no local rollback or notification happens here.
			throw new EISForwardingException(cx);
		}

		try {
			ltx.rollback();
		} catch (Exception rx) {
			LogMgr.error().log(m_cname, "commit", rx);
		} finally {
			// This runs and throws even if rollback failed; the rollback error is only logged.
			ltx.notifyOnRollback();

			// ... then forward the container exception for WLS
			throw new EISForwardingException(cx);
		}
	}

	// WebLogic version
	private static int m_wlsVersion = 0;

	/**
	 * @return WebLogic major version number
	 */
	public static int getWLSMajorVersion() {
		// 0 means not yet read. 1 marks an unreadable version, so it is not read again and counts
		// as below 8.
		if (m_wlsVersion == 0) {
			synchronized (m_cname) {
				if (m_wlsVersion == 0) {
					String version = VersionInfo.theOne().getReleaseVersion();

					if (version != null) {
						// For example, "8.1" yields "8".
						String majorNum = version.substring(0, version.indexOf('.'));
						try {
							m_wlsVersion = Integer.parseInt(majorNum);
						} catch (NumberFormatException nfex) {
							m_wlsVersion = 1;
						}
					} else {
						m_wlsVersion = 1;
					}
				}
			}
			// This is logged outside the lock, on each call that saw 0 on entry.
			LogMgr.trace().log(m_cname, "getWLSMajorVersion", "WLS Version = " + m_wlsVersion);
		}

		return m_wlsVersion;
	}

	private static final String m_cname = loadClass("com.melmera.ddc.ra.ContainerTransactionHelper").getName(); //$NON-NLS-1$

	/**
	 * @return the Java class for the given class name.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
