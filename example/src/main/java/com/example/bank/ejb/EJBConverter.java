package com.example.bank.ejb;

/**
 * The "bank" package's EJB converter: registers itself and resolves the package's classes.
 */
public final class EJBConverter extends com.melmera.ddc.ejb.EJBConverter
{
    private static final EJBConverter m_instance = new EJBConverter();

    public static EJBConverter getInstance()
    {
        // Registers on every call, not once, yet always hands back the same instance.
        registerEJBConverter(m_instance);
        return m_instance;
    }

    protected Class getClassForName(String className) throws ClassNotFoundException
    {
        // Class.forName with one argument resolves through this class's own class loader.
        return Class.forName(className);
    }
}
