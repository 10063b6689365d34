package com.melmera.ddc;

/**
 *
 * HookChangeType defines constants used to represent the type
 * of event that has occurred which instigated a change to a registered
 * object in the transaction.
 * <p>
 * Typically, unless you have created a transaction hook that is
 * interested only in a subset of these types, there is no need
 * to use this type.  It is primarily for the use of transaction hooks
 * that are interested in the state change that has occurred for a changed
 * object.
 */
public abstract class HookChangeType
{
    /**
     * The codes run from 0 to 3 with no gaps. A new code must also be added to isValidChangeType
     * and toString.
     */
    public static final int CREATE = 0;
    public static final int READ = 1;
    public static final int UPDATE = 2;
    public static final int DELETE = 3;

    /**
     * True only for the four codes above.
     */
    public static boolean isValidChangeType(int changeType)
    {
        return  (changeType == CREATE) ||
                (changeType == READ) ||
                (changeType == UPDATE) ||
                (changeType == DELETE);
    }

    /**
     * Never returns null. An unknown code keeps its number, so 9 becomes
     * "HookChangeType.UNKNOWN(9)".
     */
    public static String toString(int changeType)
    {
        String result = null;

        switch (changeType)
        {
            case CREATE:
                   result = "HookChangeType.CREATE";
                   break;
            case READ:
                   result = "HookChangeType.READ";
                   break;
            case UPDATE:
                   result = "HookChangeType.UPDATE";
                   break;
            case DELETE:
                   result = "HookChangeType.DELETE";
                   break;
            default:
                   result = "HookChangeType.UNKNOWN(" + changeType + ')';
        }
        return result;
    }
}
