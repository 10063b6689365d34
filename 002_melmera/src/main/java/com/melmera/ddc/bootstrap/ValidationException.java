package com.melmera.ddc.bootstrap;

import java.util.Iterator;
import java.util.Vector;

/**
 * This is the exception class that allows a configuration element to store
 * nested validation exception(s) during the configuration validation process.
 * Nested exceptions can have their own nested exceptions.
 */
public class ValidationException extends Exception {

  /**
   * Package-visible, and null until a nested exception is added or the list is read.
   */
  Vector m_nestedExceptions;

  public ValidationException () {
    super();
  }

  public ValidationException (
      String message) {
    super(message);
  }

  /**
   * Constructor that takes in a list of nested exceptions.
   */
  public ValidationException (
      Vector nestedExceptions) {
    m_nestedExceptions = nestedExceptions;
  }
  
  /**
   * Constructor that takes in a message description and a list of nested exceptions.
   */
  public ValidationException (
      String message,
      Vector nestedExceptions) {
    super(message);
    m_nestedExceptions = nestedExceptions;
  }

  /**
   * Add a nested exception
   */
  public void addNestedException (
    ValidationException nestedException) {
    // A null argument is ignored.
    if (nestedException != null) {
      if (m_nestedExceptions == null) {
        m_nestedExceptions = new Vector();
      }
      m_nestedExceptions.add (nestedException);
    }
  }

  /**
   * Get an iterator of the nested exceptions
   */
  public Iterator getNestedExceptions () {
    // Creates an empty list on demand, so callers never get null.
    if (m_nestedExceptions == null) {
      m_nestedExceptions = new Vector();
    }
    return (m_nestedExceptions.iterator());
  }
  
  /**
   * Return a string representation for the specific instance.
   */
  public String toString() {
    // Builds the whole tree depth-first: this message first, then the text of each nested
    // exception, separated by newlines.
    String retVal = "";
    String myMsg = this.getMessage();
    // Append this element's message to the return string
    if (myMsg != null) {
      retVal += myMsg;
    }

    // Iterate through any nested exceptions, and branch appropriately
    for (Iterator nestedExceptions = this.getNestedExceptions ();
      nestedExceptions.hasNext ();) {
      // Append a new line
      if (!retVal.equals("")) {
        // No newline is added before the first part, so the output never starts with a blank line.
        retVal += "\n";
      }
      // Every element must be a ValidationException. The Vector constructors accept any element,
      // and any other type throws ClassCastException here.
      ValidationException nEx = (ValidationException) nestedExceptions.next ();
      // Have the nested exception print itself
      retVal += nEx.toString();
    }
    return retVal;
  }
}
