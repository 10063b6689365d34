/*
 * Stand-in for WebLogic Server's weblogic.common.T3StartupDef: the interface of a startup class,
 * run by the server (here weblogic.Server) with the class's arguments.
 */
package weblogic.common;

import java.util.Hashtable;

public interface T3StartupDef
{
    public void setServices(T3ServicesDef services);

    public String startup(String name, Hashtable args) throws Exception;
}
