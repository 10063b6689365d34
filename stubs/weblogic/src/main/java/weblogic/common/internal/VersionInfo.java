/*
 * Stand-in for WebLogic Server's weblogic.common.internal.VersionInfo: the release of the running
 * server, taken from the system property weblogic.version (set by the weblogic.Server stand-in).
 */
package weblogic.common.internal;

public final class VersionInfo
{
    private static final VersionInfo m_theOne = new VersionInfo();

    public static VersionInfo theOne()
    {
        return m_theOne;
    }

    public String getReleaseVersion()
    {
        // Null when weblogic.version is unset, unlike WebLogic, which always reports its release.
        return System.getProperty("weblogic.version");
    }
}
