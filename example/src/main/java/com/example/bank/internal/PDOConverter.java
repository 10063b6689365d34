package com.example.bank.internal;

/**
 * The "bank" package's PDO converter: registers itself and resolves the package's PDO classes.
 */
public final class PDOConverter extends com.melmera.ddc.pdo.PDOConverter
{
    private static final PDOConverter m_instance = new PDOConverter();

    public static PDOConverter getInstance()
    {
        // Registers on every call rather than at class load. The converter is registered only
        // after getInstance has run at least once.
        registerPDOConverter(m_instance);
        return m_instance;
    }

    protected Class getClassForName(String className) throws ClassNotFoundException
    {
        // Class.forName resolves the name with the class loader of this class.
        return Class.forName(className);
    }
}
