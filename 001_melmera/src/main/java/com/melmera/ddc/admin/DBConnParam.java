/*
 * Wraps a container-level database description and exposes it as a read-only set of getters. Most
 * getters pass the value straight through from the wrapped object. The vendor-specific getters
 * first check the numeric database type against the DBClassMgr constants and return an empty
 * string or false for any other vendor. The wait mode is held only in this wrapper and is set
 * separately through setWaitMode. The constructor refuses a null description, so every getter can
 * dereference it.
 */
package com.melmera.ddc.admin;

import java.io.Serializable;

//<summary>
//Information about a database used to persist persistable class(s).    
//</summary>
public class DBConnParam implements Serializable {
    /**
     * Non-null after construction, and every getter except getWaitMode reads from it.
     */
    private com.melmera.container.admin.DBConnParam m_infoObject = null;
    /**
     * Stays null until setWaitMode is called, because nothing reads a wait mode from the wrapped
     * object.
     */
    private String m_waitMode = null;
    
    /*
            * Constructor
            * @param infoObject container information object
     */
    public DBConnParam(com.melmera.container.admin.DBConnParam infoObject) throws ServiceException{
        
        // Rejecting null here means no getter needs its own null check.
        if(infoObject != null) {
            m_infoObject = infoObject;
        } else {
            throw new ServiceException("Unable to create DBConnParam.");
        }
    }
    public String getDatabaseName(){
        return m_infoObject.getDatabaseName();
    }
    public String getSybaseApplicationName(){
        String appName = "";
        // The Sybase application name is read only when the type code equals SYBASE (3), so other
        // vendors get "" rather than null.
        if (m_infoObject.getDatabaseType() == DBClassMgr.SYBASE){
            appName = m_infoObject.getApplicationName();
        }
        return appName;
    }
    public String getSybaseCharacterSet(){
        String characterSet = "";
        if (m_infoObject.getDatabaseType() == DBClassMgr.SYBASE){
            characterSet = m_infoObject.getCharacterSet();
        }
        return characterSet;
    }
    public String getDatabaseType(){

        String databaseType = "";
        int type = m_infoObject.getDatabaseType();

        // Maps the type code to a display name, so code 2 gives "Oracle8i" and code 8 gives
        // "Oracle9i". Codes with no branch, such as PRIMEBASE (9) or MYSQL (10), fall through and
        // return "".
        if (type == DBClassMgr.NO_DATABASE){
            databaseType = "None";
        }
        else if (type == DBClassMgr.INFORMIX){
            databaseType = "Informix";
        }
        else if (type == DBClassMgr.ODBC){
            databaseType = "ODBC";
        }
        else if (type == DBClassMgr.SYBASE){
            databaseType = "Sybase";
        }
        else if (type == DBClassMgr.ORACLE8I){
            databaseType = "Oracle8i";
        }
        else if (type == DBClassMgr.ORACLE9I){
            databaseType = "Oracle9i";
        }
        return databaseType;
    }
    public int getMaxConnections (){
        return m_infoObject.getMaxConnections();
    }
    public int getMinConnections(){
        return m_infoObject.getMinConnections();
    }
    public int getMaxDatabaseCursors (){
        return m_infoObject.getMaxDatabaseCursors();
    }
    public String getSybaseNationalLanguage(){
        String nationalLanguage = "";
        if (m_infoObject.getDatabaseType() == DBClassMgr.SYBASE){
            nationalLanguage = m_infoObject.getNationalLanguage();
        }
        return nationalLanguage;
    }
    public String getPassword(){
        return m_infoObject.getPassword();
    }
    public String getServerName(){
        return m_infoObject.getServerName();
    }
    public String getUserName(){
        return m_infoObject.getUserName();
    }
    public int getWaitTime() {
        return m_infoObject.getWaitTime();
    }
    /**
     * Returns the value stored here by setWaitMode, not one taken from the wrapped description.
     */
    public String getWaitMode(){
        return m_waitMode;
    }
    public boolean getTrimTrailingBlanks(){
        return m_infoObject.getTrimTrailingBlanks();
    }
    public boolean getOracleCharColumnType(){
        boolean charColumnType = false;
        // Both Oracle codes, 2 and 8, read the column type; every other database type yields
        // false.
        if ((m_infoObject.getDatabaseType() == DBClassMgr.ORACLE8I) || (m_infoObject.getDatabaseType() == DBClassMgr.ORACLE9I)){
            charColumnType = m_infoObject.getCharColumnType();
        }
        return charColumnType;
    }
    public int getMaxBatchWriteBufferSize(){
        return m_infoObject.getMaxBatchWriteBufferSize();
    }
    public boolean getOracleLOBColumnType(){
        boolean lobColumnType = false;
        if ((m_infoObject.getDatabaseType() == DBClassMgr.ORACLE8I)|| (m_infoObject.getDatabaseType() == DBClassMgr.ORACLE9I)){
            lobColumnType = m_infoObject.getLOBColumnType();
        }
        return lobColumnType;
    }
    public int getIdleTimeout (){
        return m_infoObject.getIdleTimeout();
    }
    public String getPoolName(){
        return m_infoObject.getPoolName();
    }
    public void setWaitMode(String waitMode){
        m_waitMode = waitMode;
    } 

}
