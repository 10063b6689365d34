/*
 * Base for PDO implementations: it wraps one native persistent object and forwards load, store,
 * lock, the lock query, invalidate and remove to it. Each public operation opens a connection from
 * ConnectionFactoryHolder, does the work, and closes the connection in a finally block, passing
 * null to close when opening failed. The _load, _store and _remove variants do the same work
 * without opening a connection, so they suit callers that already hold one. Runtime exceptions
 * pass through unchanged, while checked ones are wrapped in PDOException with a message naming the
 * operation.
 */
package com.melmera.ddc.pdo;

import com.melmera.container.internal.NativePObject;
import com.melmera.container.internal.NativePObjectFactory;
import com.melmera.ddc.ClearingPolicy;
import com.melmera.ddc.ra.ConnectionFactoryHolder;

/**
 * Abstract class which all PDO implementations must subclass.  Provides
 * an implementation of the common methods used by all PDO implementations.
 */
public abstract class PDOImpl implements PDO {
    /**
     * Null means the object is no longer valid; most operations check for this and throw
     * PDOException.
     */
    protected NativePObject m_nativeObj;
    
    /**
     * Leaves the native object null until setPObject supplies it, as PDOConverter does right after
     * newInstance.
     */
    protected PDOImpl() {}
    
    protected PDOImpl(NativePObject obj) {
        m_nativeObj = obj;
    }
    
    public NativePObject getPObject() {
        return m_nativeObj;
    }
    
    public void setPObject(NativePObject obj) {
        m_nativeObj = obj;
    }
    
    public void load() throws PDOException {
        Object connection = null;
        try {
            connection = ConnectionFactoryHolder.getConnection();
            // The validity check happens inside _load, so a connection is opened even for an
            // invalid object and is then closed in finally.
            _load();
        } catch (RuntimeException e) {
            // Rethrown first so that PDOException, itself a RuntimeException, is not wrapped again
            // by the next clause.
            throw e;
        } catch (Exception e) {
            throw new PDOException("Unable to read object", e);
        } finally {
            ConnectionFactoryHolder.closeConnection(connection);
        }
    } // load method
    
    public void _load() throws PDOException {
        if (m_nativeObj == null) throw new PDOException("Object is no longer valid");
        try {
            m_nativeObj.read();
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PDOException("Unable to read object", e);
        }
    } // _load method
    
    public void store() throws PDOException {
        Object connection = null;
        try {
            connection = ConnectionFactoryHolder.getConnection();
            _store();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PDOException("Unable to write object", e);
        } finally {
            ConnectionFactoryHolder.closeConnection(connection);
        }
    } // store method
    
    public void _store() throws PDOException {
        if (m_nativeObj == null) throw new PDOException("Object is no longer valid");
        try {
            m_nativeObj.write();
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PDOException("Unable to write object", e);
        }
    } // _store method
    
    public void lock() throws PDOException {
        // Unlike load, this validity check runs before any connection is opened.
        if (m_nativeObj == null) throw new PDOException("Object is no longer valid");
        
        Object connection = null;
        try {
            connection = ConnectionFactoryHolder.getConnection();
            m_nativeObj.lock();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PDOException("Unable to read object", e);
        } finally {
            ConnectionFactoryHolder.closeConnection(connection);
        }
    }
    
    public boolean isLocked() throws PDOException {
        if (m_nativeObj == null) throw new PDOException("Object is no longer valid");
        Object connection = null;
        try {
            connection = ConnectionFactoryHolder.getConnection();
            // The return inside try still runs the finally block, so the connection is closed
            // after the lock state has been read.
            return m_nativeObj.isLocked();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PDOException("Unable to determine the lock on the object", e);
        } finally {
            ConnectionFactoryHolder.closeConnection(connection);
        }
    }
    
    public void invalidate() throws PDOException {
        if (m_nativeObj == null) throw new PDOException("Object is no longer valid");
        
        Object connection = null;
        try {
            connection = ConnectionFactoryHolder.getConnection();
            m_nativeObj.invalidate();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PDOException("Unable to invalidate object", e);
        } finally {
            ConnectionFactoryHolder.closeConnection(connection);
        }
    } // invalidate method
    
    public void remove() throws PDOException {
        Object connection = null;
        try {
            connection = ConnectionFactoryHolder.getConnection();
            _remove();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PDOException("Unable to remove object", e);
        } finally {
            ConnectionFactoryHolder.closeConnection(connection);
        }
    } // remove method
    
    public void _remove() throws PDOException {
        if (m_nativeObj == null) throw new PDOException("Object is no longer valid");
        try {
            // Removal goes through the shared factory rather than the object itself, and the field
            // keeps its reference afterwards.
            NativePObjectFactory.getInstance().remove(m_nativeObj);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PDOException("Unable to remove object", e);
        }
    } // _remove method
    
    public void setClearingPolicy(int policy) throws PDOException {
        // A policy that fails validation never reaches the native object.
        if (!ClearingPolicy.isValidPolicy(policy)) {
            throw new PDOException("Invalid clearing policy specified: " + ClearingPolicy.toString(policy));
        }
        try {
            // No connection is opened here, and any exception, including a NullPointerException
            // from a null native object, is wrapped in PDOException.
            m_nativeObj.setClearingPolicy(policy);
        } catch (Exception e) {
            throw new PDOException("Unable to set the instance clearing policy", e);
        }
    } // setClearingPolicy method
    
    public int getClearingPolicy() throws PDOException {
        int policy = 0;
        
        try {
            // Works like setClearingPolicy: no connection is opened, and every exception, a null
            // native object included, becomes a PDOException.
            policy = m_nativeObj.getClearingPolicy();
        } catch (Exception e) {
            throw new PDOException("Unable to get the instance clearing policy", e);
        }
        
        return policy;
    } // getClearingPolicy method
} // PDOImpl class
