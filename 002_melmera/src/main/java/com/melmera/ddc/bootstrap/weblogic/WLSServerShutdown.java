/*
 * WebLogic shutdown hook that stops the DDCServiceMgr singleton when one exists. A failure is
 * printed and its message returned as the result string instead of being thrown, while success
 * returns ok.
 */
package com.melmera.ddc.bootstrap.weblogic;

import com.melmera.ddc.bootstrap.DDCServiceMgr;

import java.util.Hashtable;

import weblogic.common.T3ServicesDef;
import weblogic.common.T3ShutdownDef;


public class WLSServerShutdown implements T3ShutdownDef {
    private T3ServicesDef services;

    public void setServices(T3ServicesDef s) {
        this.services = s;
    }

    public String shutdown(String id, Hashtable hashTable)
    throws Exception {
        try {
            if( DDCServiceMgr.getInstance() != null )
                DDCServiceMgr.getInstance().shutdown();

            return "ok";
        } catch (Exception e) {
            e.printStackTrace();
            return( e.getMessage() );
        }
    }
}
