/*
 * Builds the metadata for the Account entity and adds it to a project description, then serves the
 * registered copy back through a cached lookup. The entity maps to table ACCOUNT with an int key
 * ID, a string OWNER of length 41 and a double BALANCE. createClassDescription must run, and the
 * project must be registered under MDOMgr's project name, before classDesc or attribute(String) is
 * called. Those two methods look the class up in the repository rather than using the object built
 * here.
 */
package com.example.bank.internal;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.DataType;
import com.melmera.container.internal.NativeAttrDesc;
import com.melmera.container.internal.NativeClassDesc;
import com.melmera.container.internal.NativeProjectDesc;
import com.melmera.container.internal.NativeRepository;

/**
 * Class description of the entity com.example.bank.Account: table ACCOUNT, key ID.
 */
public final class AccountMDO
{
    public static final String CLASS_NAME = "com.example.bank.Account";

    public static void createClassDescription(NativeProjectDesc project) throws ContainerException
    {
        NativeClassDesc cd = new NativeClassDesc(CLASS_NAME);
        cd.setTableName("ACCOUNT");
        cd.addAttribute(attribute("id", "ID", DataType.k_int, 0, true));
        cd.addAttribute(attribute("owner", "OWNER", DataType.k_string, 41, false));
        cd.addAttribute(attribute("balance", "BALANCE", DataType.k_double, 0, false));
        project.addClass(cd);
    }

    /**
     * Set by the first lookup that finds the class; a null result is not kept, so the repository
     * is asked again on the next call.
     */
    private static NativeClassDesc m_classDesc;

    /** The registered class description, looked up once. */
    public static NativeClassDesc classDesc() throws ContainerException
    {
        if (m_classDesc == null)
            m_classDesc = NativeRepository.getInstance().findProject(MDOMgr.getInstance().getProjectName()).findClass(CLASS_NAME);
        return m_classDesc;
    }

    /** The registered description of the named attribute. */
    public static NativeAttrDesc attribute(String name) throws ContainerException
    {
        return classDesc().findAttribute(name);
    }

    /**
     * Key attributes refuse nulls and all others allow them, so ID is not nullable while OWNER and
     * BALANCE are; the int and double attributes are given length 0.
     */
    private static NativeAttrDesc attribute(String name, String column, int type, int length, boolean key)
        throws ContainerException
    {
        NativeAttrDesc ad = new NativeAttrDesc(name);
        ad.setColumnName(column);
        ad.setDataType(type, length);
        ad.setPartOfPrimaryKey(key);
        ad.setNullAllowed(!key);
        return ad;
    }
}
