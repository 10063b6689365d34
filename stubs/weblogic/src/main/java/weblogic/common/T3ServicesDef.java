/*
 * Stand-in for WebLogic Server's weblogic.common.T3ServicesDef: the services handle a startup or
 * shutdown class is given. EdgeXtend only keeps it, so it has no members.
 */
package weblogic.common;

public interface T3ServicesDef
{
}
