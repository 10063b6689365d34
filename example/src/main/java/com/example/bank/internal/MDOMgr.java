/*
 * Gives the base metadata manager this project's name "bank" and its one metadata class,
 * AccountMDO, and registers no relationships. It also maps the Account interface to its
 * AccountImpl class for both PDO and EJB conversion.
 */
package com.example.bank.internal;

import com.melmera.ddc.metadata.MetadataManager;
import com.melmera.ddc.ejb.EJBConverter;
import com.melmera.ddc.pdo.PDOConverter;

/**
 * Metadata manager of the "bank" project: registers the class descriptions of its entities.
 */
public final class MDOMgr extends MetadataManager
{
    /**
     * Created when the class loads; getInstance returns this one object every time.
     */
    private static final MDOMgr m_instance = new MDOMgr();

    public static MDOMgr getInstance()
    {
        return m_instance;
    }

    public Class[] getMetadataClasses()
    {
        return new Class[] { AccountMDO.class };
    }

    public String getProjectName()
    {
        return "bank";
    }

    protected void registerRelationships()
    {
    }

    protected void registerPDOImplMap()
    {
        PDOConverter.registerPDOImplMap("com.example.bank.Account", "com.example.bank.AccountImpl");
        EJBConverter.registerPDOImplMap("com.example.bank.Account", "com.example.bank.AccountImpl");
    }
}
