package com.melmera.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * This class encapsulates command-line parsing capabilities. A command-line
 * argument string array may be parsed into a table. <br><br>
 * Each table entry consists of a switch or a lone string as key, and an ordered
 * list of the string values that follow it.
 * <br><br>
 * <b>Special cases:</b>
 * The user may specify what switches are followed by a specific number of
 * arguments. This is done by passing an initialized Hashtable into the constructor.
 * You add the switch and the number of following arguments it must have, respectively,
 * as keys and values. You may pass a null reference into the constructor if you do
 * not want this ability to be used. Such a switch takes its values even if they
 * start with a hyphen.<br>
 * <br><br>
 * NOTE: A hyphen is used to denote argument switches. Only when arguments are
 * grouped by the delimiter, if one is given, are the delimiters "ignored"
 * ( proceeding the found delimiter string up to the next found delimiter string
 * is considered one concatenated table entry ).
 */

public final class ParseArgs
{
/**
 * This value is to indicate the the user wants no upper limit for the number
 * of arguments to be found following an -option.
 */
public static final int NO_LIMIT = 2147483647;


/* The user gets this from the parameter args as: -<switch> <arg for switch>. */
private Hashtable m_table;


/**
 * Returns true if the -option was found to be specified.
 */
public final boolean isOptionSpecified( String item )
{
  // Lone arguments are stored as keys too, so this is also true for any non-switch string that
  // appeared in the arguments.
  return m_table.containsKey( item );
} // isOptionSpecified()


/**
 * Filled on the first getOptions call; the table is only written during construction, so the cache
 * stays in step with it.
 */
private String[] m_options;


/**
 * Returns the names of all switches and lone arguments that were parsed.
 */
public final String[] getOptions()
{
  // If we don't already have it cached.
  if ( m_options == null )
  {
    // Hashtable key order is unspecified, so the array order need not match the order on the
    // command line.
    Enumeration keys = m_table.keys();
    m_options = new String[ m_table.size() ];

    int col = 0;

    while( keys.hasMoreElements() )
    {
      m_options[ col++ ] = (String) keys.nextElement();
    } // while()
  } // if

  return m_options;
} // getOptions()


/**
 * Returns all of the items (Vector) that the system thinks are being followed
 * with the -option.
 */
public final Vector getOptionItems( String option )
{
  // Null for a string that was never parsed; a lone argument or a switch with no values maps to an
  // empty Vector.
  return (Vector) m_table.get( option );
} // getOptionItems()


/**
 * Returns the first String of the list of items found for the -option. If there
 * exists a list of items for the -option, the first item is returned. If there
 * does not exist a list of items for the option, null is returned.
 */
public final String getOptionItem( String option )
{
  // A list of 0 or more Strings.
  Vector items = getOptionItems( option );

  if ( (items == null) || items.isEmpty() )
    return null;

  return (String) items.firstElement();
} // getOptionItem()


/**
 * This method checks the parameters to make sure that the option has option value
 * items at the min and max. If not, throw an exception. A minimum of
 * Integer.MAX_VALUE is treated as 0. It also checks for the parameter
 * option being specified and raises an exception if it is not, and it is required.
 *<br><br>
 * Returns true if the option is specified, false if not and it is not required. And
 * throws an exception if not specified and required.<br>
 * Additionally, throws an exception if the option value items are not within the
 * specified range.
 */
public final boolean validateOption(
                                     String option,
                                     boolean isRequired,
                                     int minimumReqOptionValues,
                                     int maximumReqOptionValues )
{
  String message = null;
  boolean isSpecified = false;

  if ( isOptionSpecified( option ) )
  {
    isSpecified = true;
    int itemCount = getOptionItems( option ).size();

    if ( minimumReqOptionValues == Integer.MAX_VALUE )
      minimumReqOptionValues = 0;

    // If user is saying that the argument for the option must be a
    // specific integer and it is not that value.
    if (
         ( minimumReqOptionValues == maximumReqOptionValues ) &&
         ( itemCount != minimumReqOptionValues )
       )
    {
      // Reached when minimum equals maximum and the count differs, e.g. minimum 2 and maximum 2
      // with 3 items.
      message = (new StringBuffer().append("Option '").append(option).append("'").
           append(" must be followed with ").append(minimumReqOptionValues).
           append(" argument(s) ...") ).toString();
    } // if

    // Else, it may be larger than what is specified.
    else if (
              ( itemCount < minimumReqOptionValues ) ||
              ( itemCount > maximumReqOptionValues )
            )
    {
      // NO_LIMIT equals Integer.MAX_VALUE, so an unlimited maximum gets the "at least" message
      // only.
      if ( maximumReqOptionValues == Integer.MAX_VALUE )
      {
        message = ( new StringBuffer().append("Option '").append(option).append("'").
                 append(" must be followed with at least ").
                 append(minimumReqOptionValues).
                 append(" argument(s) ...") ).toString();
      }
      else
      {
        message = ( new StringBuffer().append("Option '").append(option).append("'").
                 append(" must be followed with at least ").
                 append(minimumReqOptionValues).
                 append(" argument(s)").
                 append(" and no more than ").
                 append(maximumReqOptionValues).
                 append(" arguments ...") ).toString();
      } // else
    } // else
  } // if

  else if ( isRequired )
  {
    message = (new StringBuffer().append("Option '").append(option).append("'").
      append(" must be specified ...") ).toString();
  } // else

  // Every failure, whether missing or out of range, surfaces as an IllegalStateException naming
  // the option.
  if ( message != null )
    throw new IllegalStateException( message );

  return isSpecified;
} // validateOption()


/**
 *  Returns a string representing all of the parameter objects and list of
 *  option values, etc.
 */
public final String toString()
{
  String message = "";


  Enumeration options = m_table.keys();

  while( options.hasMoreElements() )
  {
    String opt = (String) options.nextElement();

    // Each line reads as "key, [v1, v2]", using Vector.toString for the values.
    message +=
      new StringBuffer().append(opt).
        append(", ").append(getOptionItems(opt).toString()).append('\n').toString();
  } // while()


  return message;
} // toString()


/** The string that groups several arguments into one value. */
private String m_delimiter;


/** Stores the settings and parses the arguments. */
private final void init( String[] args, String delimiter, Hashtable specialSwitches )
{
  // All fields are set before parseArgs, because parsing reads the delimiter and the special
  // switches.
  m_delimiter = delimiter;

  m_table = new Hashtable();

  m_specialSwitches = specialSwitches;

  parseArgs( args );
} // init()


/** Special switches, by switch strings and number of arguments that must follow it. */
private Hashtable m_specialSwitches;


/** Returns the number of values the switch requires, or 0 if it is not special. */
private final int getRequiredValues( String arg )
{
  int value = 0;

  // If the user called us with the special case hashTable and needs the
  // value, and it has something.
  if ( m_specialSwitches != null )
  {
    // Any matching key's value must be an Integer, or the cast throws ClassCastException.
    Enumeration keys = m_specialSwitches.keys();
    Object key = null;

    while( keys.hasMoreElements() )
    {
      key = keys.nextElement();
      if ( arg.equals( (String) key ) )
        value = ((Integer) m_specialSwitches.get( key )).intValue();
    } // while()
  } // if

  return value;
} // getRequiredValues()


/** Finds argument switches, separated by a hyphen, and parses everything that
 *  follows the switch into the Java HashTable.
 */
private final void parseArgs( String[] args )
{
  int requiredNum;
  int i = 0;

  while( i < args.length )
  {
    Object suffix = null;

    if ( args[i].startsWith("-") )
    {
      String key = args[i];
      // The argument count is an upper bound on how many values one switch can collect.
      Vector values = new Vector( args.length );
      requiredNum = getRequiredValues( args[i] );

      i++;

      String temp;

      // While there is one or more keys to get the values of, keep getting more
      // until you reach another switch. Don't break because not enough required
      // values were grabbed yet.
      while( i < args.length )
      {
        // A hyphen-led argument ends the values only once the required count is used up; e.g. with
        // "-n" requiring 1, "-n -5 -x" gives "-n" the value "-5".
        if (
             args[i].startsWith("-") &&
             ( requiredNum <= 0 )                     // If there are no more values
             // required to be associated with the last switch, we're finished.
           )
        {
          break;
        } // if

        // Goes negative for ordinary switches; only whether it is still above zero matters.
        requiredNum--;

        temp = args[i];

        // Look for a delimiter.
        if (
             ( m_delimiter != null ) &&
             ( temp.startsWith(m_delimiter) )
           )
        {
          // The opening delimiter is stripped and later arguments are joined with single spaces
          // until one ends with it; e.g. delimiter "'" and arguments "'a", "b'" give "a b".
          int len = m_delimiter.length();
          temp = temp.substring( len );

          while( i < args.length )
          {
            if ( temp.endsWith(m_delimiter) )
            {
              temp = temp.substring( 0, (temp.length() - len) );
              break;
            } // if

            // An unclosed group takes the rest of the arguments.
            if ( i + 1 >= args.length )
              break;

            // The pre-increment leaves i on the last joined argument; the i++ below then steps
            // past it.
            temp = new StringBuffer().append( temp ).append(' ').
                     append( args[++i] ).toString();
          } // while()
        } // if()

        // A whole group counts as one value toward the required number.
        values.addElement( (String) temp );
        i++;
      } // while()

      // A repeated switch replaces the values stored for its earlier occurrence.
      m_table.put( key, values );
    } // if

    else
    {
      // A lone string gets an empty list, so getOptionItem returns null for it.
      String key = args[i++];
      Vector values = new Vector( 0 );

      m_table.put( key, values );

    } // else
  } // while()
} // parseArgs()


/**
 * Parses the arguments without a delimiter or special switches.
 */
public ParseArgs( String[] args )
{
  // A null delimiter turns grouping off and null special switches make every switch stop at the
  // next hyphen.
  init( args, null, null );
} // ParseArgs()


/**
 * Parses the arguments, grouping values enclosed by the delimiter.
 */
public ParseArgs( String[] args, String delimiter )
{
  init( args, delimiter, null );
} // ParseArgs()


/**
 * Parses the arguments, grouping values enclosed by the delimiter and
 * honouring the number of values required by the special switches.
 */
public ParseArgs( String[] args, String delimiter, Hashtable specialSwitches )
{
  init( args, delimiter, specialSwitches );
} // ParseArgs()


} // ParseArgs
