package com.melmera.container;

//---------------------------------------------------------------------------
// Class Overview
//---------------------------------------------------------------------------

/**
 *    This class represents runtime errors from Container.
 *
 * @see        java.rmi.RemoteException
 */
//---------------------------------------------------------------------------
// End Overview
//---------------------------------------------------------------------------
public class ContainerException extends java.rmi.RemoteException
{

    //----- Public Methods -----------------------------------------------
    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This constructor creates a new ContainerException with undefined fields.
     *
     * @see        com.melmera.container.ContainerException#ContainerException(String)
     * @see        com.melmera.container.ContainerException#ContainerException(String,int)
     * @see        com.melmera.container.ContainerException#ContainerException(String,String,String,int,int,int,int)
     * @see        com.melmera.container.ContainerException#ContainerException(String,String,int,int,int,int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public ContainerException()
    {
        // No message is passed to the superclass, so getMessage() starts directly with
        // "ContainerException = ". initialize() sets name and description to "<undefined>" and the
        // numeric fields to 0, so no getter returns null.
        initialize();
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This constructor creates a new ContainerException with the specified
     * message and with undefined fields.
     *
     * @param    message        The detail message.
     *
     * @see        com.melmera.container.ContainerException#ContainerException()
     * @see        com.melmera.container.ContainerException#ContainerException(String,int)
     * @see        com.melmera.container.ContainerException#ContainerException(String,String,String,int,int,int,int)
     * @see        com.melmera.container.ContainerException#ContainerException(String,String,int,int,int,int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public ContainerException(String message)
    {
        // The message may be null or empty. In either case getMessage() leaves out both the
        // message and the space that would separate it from the field summary.
        super(message);
        // This must run after super(message), because the field defaults are set only here.
        // Without it, name and description would stay null and getMessage() would print "null" for
        // them.
        initialize();
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This constructor creates a new ContainerException with the specified
     * message and code.
     *
     * @param    message        The detail message.
     * @param    code        The code associated with the exception.
     *
     * @see        com.melmera.container.ContainerException#ContainerException()
     * @see        com.melmera.container.ContainerException#ContainerException(String)
     * @see        com.melmera.container.ContainerException#ContainerException(String,String,String,int,int,int,int)
     * @see        com.melmera.container.ContainerException#ContainerException(String,String,int,int,int,int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public ContainerException(String message, int code)
    {
        // Delegating first lets initialize() set every default. Only the code is then overwritten;
        // name, description and the other numbers keep their defaults.
        this(message);
        m_code = code;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This constructor creates a new ContainerException with the specified
     * values for the fields. A null name or description is replaced by
     * "&lt;undefined&gt;".
     *
     * @param    message        The detail message.
     * @param    name        The Java class, instance, or method name that resulted in the error.
     * @param    description        A description or explanatory message of the error.
     * @param    category        The main classification of this error.
     * @param    code        The code associated with the exception.
     * @param    databaseCode        The database error code.
     * @param    index        The position of name in a database SQL statement.
     *
     * @see        com.melmera.container.ContainerException#ContainerException()
     * @see        com.melmera.container.ContainerException#ContainerException(String)
     * @see        com.melmera.container.ContainerException#ContainerException(String,int)
     * @see        com.melmera.container.ContainerException#ContainerException(String,String,int,int,int,int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public ContainerException(String message, String name, String description, int category, int code, int databaseCode, int index)
    {
        // This constructor does not call initialize() and assigns every field itself. A field
        // added to the class must therefore be set here as well as in initialize().
        super(message);

        // A null name is mapped to the same "<undefined>" text the other constructors use, so
        // getName() never returns null. The setters reject null instead of mapping it.
        if (name != null) {
            m_name = name;
        } else {
            m_name = "<undefined>";
        }
        if (description != null) {
            m_description = description;
        } else {
            m_description = "<undefined>";
        }
        // Numeric values are stored as given, with no range check. The shorter constructors also
        // default these fields to 0, so a real 0 cannot be told apart from an unset value.
        m_category = category;
        m_code = code;
        m_databaseCode = databaseCode;
        m_index = index;
    }

    /**
     * This behaves like the seven-argument constructor with an empty message. getMessage() then
     * shows only the field summary, starting with "ContainerException = ".
     */
    public ContainerException(String name, String description, int category, int code, int databaseCode, int index)
    {
        this("", name, description, category, code, databaseCode, index);
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the Java class, instance, or method name that resulted
     * in the error.
     *
     * @return    The Java class, instance, or method name that resulted in the error.
     *
     * @see        com.melmera.container.ContainerException#setName(java.lang.String)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public String getName()
    {
        return m_name;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the Java class, instance, or method name that resulted
     * in the error.
     *
     * @param    theName    The Java class, instance, or method name that resulted in the error.
     *
     * @see        com.melmera.container.ContainerException#getName()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setName(String theName)
    {
        // Rejecting null keeps the rule that getName() and getMessage() never see a null name.
        if (theName == null) {
            throw new NullPointerException("Null String parameter.");
        }

        m_name = theName;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns a description or explanatory message of the error.
     *
     * @return    A description or explanatory message of the error.
     *
     * @see        com.melmera.container.ContainerException#setDescription(java.lang.String)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public String getDescription()
    {
        return m_description;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets a description or explanatory message of the error.
     *
     * @param    theDescription    A description or explanatory message of the error.
     *
     * @see        com.melmera.container.ContainerException#getDescription()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setDescription(String theDescription)
    {
        // This applies the same null rule as setName, so the description is never null.
        if (theDescription == null) {
            throw new NullPointerException("Null String parameter.");
        }

        m_description = theDescription;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the main classification of this error.
     *
     * @return    The main classification of this error.
     *
     * @see        com.melmera.container.ContainerException#setCategory(int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public int getCategory()
    {
        return m_category;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the main classification of this error.
     *
     * @param    theCategory        The main classification of this error.
     *
     * @see        com.melmera.container.ContainerException#getCategory()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setCategory(int theCategory)
    {
        m_category = theCategory;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the code associated with the exception.
     *
     * @return    The code associated with the exception.
     *
     * @see        com.melmera.container.ContainerException#setCode(int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public int getCode()
    {
        return m_code;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the code associated with the exception.
     *
     * @param    theCode    The code associated with the exception.
     *
     * @see        com.melmera.container.ContainerException#getCode()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setCode(int theCode)
    {
        m_code = theCode;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the database error code associated with the exception.
     *
     * @return    The database error code associated with the exception.
     *
     * @see        com.melmera.container.ContainerException#setDatabaseCode(int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public int getDatabaseCode()
    {
        return m_databaseCode;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the database error code associated with the exception.
     *
     * @param    theDatabaseCode    The database error code associated with the exception.
     *
     * @see        com.melmera.container.ContainerException#getDatabaseCode()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setDatabaseCode(int theDatabaseCode)
    {
        m_databaseCode = theDatabaseCode;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the position of the name variable in a database SQL
     * statement.
     *
     * @return    The position of the name variable in a database SQL statement.
     *
     * @see        com.melmera.container.ContainerException#setIndex(int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public int getIndex()
    {
        return m_index;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the position of the name variable in a database SQL
     * statement.
     *
     * @param    theIndex        The position of the name variable in a database SQL statement.
     *
     * @see        com.melmera.container.ContainerException#getIndex()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setIndex(int theIndex)
    {
        m_index = theIndex;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns a concatenation of all the data contained within the
     * instance of this class.
     *
     * @return    A concatenation of all the data contained within the instance of this class.
     *
     * @see        java.lang.Throwable#getMessage()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public String getMessage()
    {
        // super.getMessage() is the RemoteException version. It appends the text of the nested
        // detail exception when one is set, so that text comes before the field summary.
        String supersMessage = super.getMessage();
        StringBuffer message = null;

        // Null and empty messages are treated alike: both leave out the prefix and its trailing
        // space.
        if (supersMessage != null && supersMessage.length() != 0) {
            message = new StringBuffer(supersMessage);
            message = message.append(" ContainerException = ");
        } else {
            message = new StringBuffer("ContainerException = ");
        }
        // Example: message "Load failed", name "Order", code 3 and the other fields at their
        // defaults give "Load failed ContainerException = name: Order, description: <undefined>,
        // category: 0, code: 3, database code: 0, index: 0." Every field is always printed,
        // including those at default values.
        return(message.append("name: ").append(m_name).append(", description: ").append(m_description).append(", category: ").append(m_category).append(", code: ").append(m_code).append(", database code: ").append(m_databaseCode).append(", index: ").append(m_index).append(".").toString());
    }

    //----- Private Variables --------------------------------------------

    private String m_name;
    private String m_description;
    private int m_category;
    private int m_code;
    private int m_databaseCode;
    private int m_index;

    //----- Private Methods ----------------------------------------------

    private void initialize()
    {
        /* Set these to default values. */
        m_name = "<undefined>";
        // "<undefined>" is the same text the seven-argument constructor substitutes for a null
        // argument, so both paths report a missing value the same way.
        m_description = "<undefined>";
        // All four numeric fields default to 0, and getMessage() prints that 0 like any other
        // value.
        m_category = 0;
        m_code = 0;
        m_databaseCode = 0;
        m_index = 0;
    }
}
