/*
 * Stand-in for WebLogic Server's weblogic.common.T3ShutdownDef: the interface of a shutdown class,
 * run by the server (here weblogic.Server) when it stops.
 */
package weblogic.common;

import java.util.Hashtable;

public interface T3ShutdownDef
{
    public void setServices(T3ServicesDef services);

    public String shutdown(String name, Hashtable args) throws Exception;
}
