/*
 * An exception that can cross java.rmi calls and carries a name, description, category, code,
 * database code and index beside its message. Constructors either fill every field with defaults
 * through initialize ("<undefined>" for strings, 0 for numbers) or take the values directly, with
 * null strings replaced by "<undefined>". getMessage joins the base message and all six fields
 * into one line.
 */
package com.melmera.container;

import java.rmi.RemoteException;

//---ContainerException---------------------------------------------------------

public class ContainerException extends RemoteException {
	// private member data
  private String m_name;
  private String m_description;
  private int m_category;
  private int m_code;
  private int m_databaseCode;
  private int m_index;
  
  // public get/set methods
  public String getName() {
    return m_name;
  }
  
  /**
   * Unlike the seven-argument constructor, which turns a null name into "<undefined>", this setter
   * rejects null with a NullPointerException.
   */
  public void setName(String p_name) {
    if (p_name==null)
      throw new NullPointerException("Null String parameter.");
    m_name = p_name;
  }

  public String getDescription() {
    return m_description;
  }
  
  public void setDescription(String p_description) {
    if (p_description==null)
      throw new NullPointerException("Null String parameter.");
    m_description = p_description;
  }

  public int getCategory() {
    return m_category;
  }
  
  public void setCategory(int p_cat) {
    m_category = p_cat;
  }

  public int getCode() {
    return m_code;
  }

  public void setCode(int p_code) {
    m_code = p_code;
  }

  public int getDatabaseCode() {
    return m_databaseCode;
  }
  
  public void setDatabaseCode(int p_dbcode) {
    m_databaseCode = p_dbcode;
  }
  
  public int getIndex() {
    return m_index;
  }
  
  public void setIndex(int p_index) {
    m_index = p_index;
  }

  /**
   * Example: base message "Timeout", name "X", description "<undefined>" and every number 0 give
   * "Timeout ContainerException = name: X, description: <undefined>, category: 0, code: 0,
   * database code: 0, index: 0."; a null or empty base message drops the leading text and its
   * space.
   */
  public String getMessage() {
    String msg = super.getMessage();
    msg = (msg == null || msg.length() == 0)
        ? ("ContainerException = name: "+m_name)
        : (msg+ " ContainerException = name: "+m_name);
    return msg +
    		", description: "        +m_description +
    		", category: "           +m_category +
    		", code: "               +m_code +
    		", database code: "      +m_databaseCode +
    		", index: "              +m_index +
    		'.';
  }  // end of getMessage() method

  // private methods
  private final void initialize() {
    // The first two constructors call this so no field stays null; the other constructors set
    // every field themselves.
    m_name         = "<undefined>";
    m_description  = "<undefined>";
    m_category     = 0;
    m_code         = 0;
    m_databaseCode = 0;
    m_index        = 0;
  }
  
  // public constructors
  public ContainerException() {
    super();
    initialize();
  }

  public ContainerException(String p_message) {
    super(p_message);
    initialize();
  }
  
  public ContainerException(String p_message, int p_code) {
    // Delegating first runs initialize, so only the code differs from the defaults.
    this(p_message);
    m_code = p_code;
  }
  
  public ContainerException(String       p_message,
                            String         p_name,
                            String  p_description,
                            int         p_category,
                            int             p_code,
                            int     p_databaseCode,
                            int            p_index) {
    super(p_message);
    if (p_name != null) {
      m_name = p_name;
    }
    else {
      m_name = "<undefined>";
    }
    if (p_description != null) {
      m_description = p_description;
    }
    else {
      m_description = "<undefined>";
    }
    m_category     = p_category;
    m_code         = p_code;
    m_databaseCode = p_databaseCode;
    m_index        = p_index;
  }

  public ContainerException(String       p_name,
                            String p_description,
                            int         p_category,
                            int             p_code,
                            int     p_databaseCode,
                            int            p_index) {
    // Passing an empty message makes getMessage start directly with "ContainerException = name:".
    this("",
    		p_name,
    		p_description,
    		p_category,
        p_code,
        p_databaseCode,
        p_index);
  }
  
}  // end of ContainerException class
