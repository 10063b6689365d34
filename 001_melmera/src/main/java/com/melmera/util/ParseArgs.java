package com.melmera.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Use this class to parse a list of command-line arguments and provide
 * access to the various <i>options</i> specified (via command-line switches)
 * as well as their values (if any).
 * <p>
 * Each switch 'can' be followed by zero or more values.  The following example
 * illustrates 4 switches, '-switch1' which is followed by a single value, '-switch2'
 * which has no values associated with it, and 'switch3' which is followed by 
 * two values.  The final switch, '-switch4', is followed by zero or more 
 * command-line arguments.
 * <br>
 * <pre>
 * "-switch1 1.1 -switch2 -switch3 3.1 3.2 -switch4 grape banana apple"
 * </pre>
 */
public final class ParseArgs 
{
   // ************************************************************************
   //
   // Public Constants
   //
   // ************************************************************************ 
   
   /**
    * Used with <code>validateOption()</code> to indicate that there is no
    * upper bound on the number of arguments following a switch.  Passed as
    * the minimum, it is treated as zero.
    */
    public static final int NO_LIMIT = Integer.MAX_VALUE;

   // ************************************************************************
   //
   // Private Members
   //
   // ************************************************************************ 
   
   /**
     * Cached HashTable containing 'options' as 'keys' and values as 
     * Vector's.  These Vector's'  contain String values.
     */
   private Hashtable m_table;
   
   /**
     * Cached String[] of <i>options</i>.
     */ 
   private String[] m_options;
   
   /**
     * To support the use of <i>values</i> associated with a <i>switch</i>
     * that include space characters, use this delimiter.  For example,
     * follow this string:
     *        -tab something I want to test 4 2
     * With a delimiter of '%' to look like this:     
     *        -tab %something I want to test%
     * The '%' characters are removed from the final value.     
     */
   private String m_delimiter;
   
   /**
     * If a 'switch' is followed by a zero or more 'values', they 
     * cannot begin with the '-' character.  However, by using this
     * map, you can specify 'specific' switches that should be parsed for
     * 'specific' number of values, regardless if the value starts with 
     * the '-' character.
     */
   private Hashtable m_specialSwitches;

   // ************************************************************************
   //
   // Public Constructors
   //
   // ************************************************************************

   /**
    * Constructs an instance of this class with the value's provided.
    * The <i>delimiter</i> property of this instance will be <i>null</i>.
    * 
    * @param  args     the command-line arguments to parse for options and values.
    */
   public ParseArgs(String[] args)
   {
      // With no delimiter and no special switches, every argument that starts with '-' begins a
      // new option.
      init(args, null, null);
   }
   
   /**
    * Constructs an instance of this class with the value's provided.
    * See the instance member declaration for more information on the delimiter.
    * 
    * @param  args     the command-line arguments to parse for options and values.
    * @param  delimiter      the delimiter to support the use of <i>values</i> 
    * associated with a <i>switch</i>that include space characters
    */
   public ParseArgs(String[] args, String delimiter)
   {
      init(args, delimiter, null);
   }
   
   /**
    * Constructs an instance of this class with the value's provided.
    * See the instance member declaration for more information on the delimiter.
    * 
    * @param  args     the command-line arguments to parse for options and values.
    * @param  delimiter      the delimiter to support the use of <i>values</i> 
    * associated with a <i>switch</i>that include space characters
    * @param  specialSwitches   To support the use of zero or more command-line arguments
    * that <i>do</i> start with a '-' character.  These should be the special
    * <i>switches</i> in which the command line argument with either next appear after.
    * The key is the switch and the value is the number of expected command line arguments.
    */
   public ParseArgs(String[] args, String delimiter, Hashtable specialSwitches)
   {
      init(args, delimiter, specialSwitches);
   }

   // ************************************************************************
   //
   // Public Methods
   //
   // ************************************************************************   
   
   /**
     * Returns a <i>true</i> if the given option was specified on the command-line
     * options. 
     * 
     * @return               <i>true</i> if the option was specified or <i>false</i> if 
     * not specified.
     * @param  option        the option to query.
     */
   public boolean isOptionSpecified(String option)
   {
      // Keys include switches and any bare arguments that appear before the first switch. Those
      // bare arguments are stored with an empty Vector.
      return m_table.containsKey(option);
   }
   
   /**
     * Return all <i>options</i> in this instance by returning a String[] 
     * of values.
     * 
     * @return               a String[] representing all command-line options.
     */
   public String[] getOptions()
   {
      // Built on first call and then reused. The table is filled only during construction, so the
      // cache cannot go stale. Order follows the Hashtable enumeration, not the command line.
      if (m_options == null)
      {
         Enumeration enumeration = m_table.keys();
         m_options = new String[m_table.size()];
         int i = 0;
         while (enumeration.hasMoreElements())
         {
            m_options[i++] = (String) enumeration.nextElement();
         }
      }
      return m_options;
   }
   
   /**
     * Returns the Vector with values of the given command-line <i>option</i>.
     * 
     * @return               a Vector of all values associated with 
     * the command-line option specified.
     * @param  option        the option to query.
     */
   public Vector getOptionItems(String option)
   {
      // Returns the stored Vector itself, or null if the option was not given. Changes the caller
      // makes show up in later queries.
      return (Vector) m_table.get(option);
   }
   
   /**
     * A convenience method; identical to <code>getOptionItems()</code>, but returns 
     * the first element in the Vector, or <i>null</i> if the option was not
     * specified or has no values.
     * 
     * @return               the first value associated with the 
     * the command-line option specified.
     * @param  option        the option to query.
     */
   public String getOptionItem(String option)
   {
      Vector optionItems = getOptionItems(option);
      if ((optionItems == null) || (optionItems.isEmpty()))
         return null;
      else
         return (String) optionItems.firstElement();
   }
   
   /**
     * Allows the caller to check (and dynamically validate) the use of the
     * the given option.  Throws an IllegalStateException if the requirements specified are
     * not met.
     * 
     * @return               true if the option was specified
     * @param  option        the option
     * @param  required      whether a required option or not
     * @param  minArgs       the minimum amount of command line arguments for this switch.  
     * Note, if this value is equal to the 'maxArgs' value, then this switch is EXPECTED to
     * have 'EXACTLY' that many command line arguments.
     * @param  maxArgs       the maximum amount of command line arguments for this switch.
     */
   public boolean validateOption(String option, boolean required, int minArgs, int maxArgs) 
   {
      String err = null;
      boolean rtn = false;
      if (isOptionSpecified(option))
      {
         rtn = true;
         int args = getOptionItems(option).size();
         // NO_LIMIT passed as the minimum means no lower bound.
         if (minArgs == ParseArgs.NO_LIMIT)
         {
            minArgs = 0;
         }
         // Equal bounds demand an exact count. For example, min = max = 2 with 3 values reports
         // "must be followed with 2".
         if ((minArgs == maxArgs) && (args != minArgs))
         {
            err = "Option '" + option + "' must be followed with " + minArgs + " argument(s) ...";
         }
         else if ((args < minArgs) || (args > maxArgs))
         {
            // With NO_LIMIT as the maximum, args > maxArgs cannot be true, so only the lower bound
            // can fail here.
            if (maxArgs == ParseArgs.NO_LIMIT)
            {
               err = "Option '" + option + "' must be followed with at least " + minArgs + " argument(s) ...";
            }
            else
            {
               err = "Option '" + option + "' must be followed with at least " + minArgs + " argument(s) and no more than " + maxArgs + " arguments ...";
            }
         }
      }
      else if (required)
      {
         // Only a missing required option throws. A missing optional one returns false.
         err = "Option '" + option + "' must be specified ...";
      }
      
      if (err != null)
      {
         throw new IllegalStateException(err);
      }
      return rtn;
   }
   
   /**
     * Returns each option followed by its values, one option per line.
     */
    public String toString()
    {
       // One line per option, in Hashtable order, e.g. "-a, [x, y]".
       String toString = "";
       Enumeration enumeration = m_table.keys();
       String item;
       while (enumeration.hasMoreElements())
       {
          item = (String) enumeration.nextElement();
          toString = toString + item + ", " + getOptionItems(item).toString() + "\n";
       }
       return toString;
    }

   // ************************************************************************
   //
   // Private Methods
   //
   // ************************************************************************ 
   
   /**
    * Performs the core initialization of this class.
    * 
    * @param  args     the command-line arguments to parse for options and values.
    * @param  delimiter      the delimiter to support the use of <i>values</i> 
    * associated with a <i>switch</i>that include space characters
    * @param  specialSwitches   To support the use of zero or more command-line arguments
    * that <i>do</i> start with a '-' character.  These should be the special
    * <i>switches</i> in which the command line argument with either next appear after.
    * The key is the switch and the value is the number of expected command line arguments.
    */
   private void init(String[] args, String delimiter, Hashtable specialSwitches)
   {
      m_delimiter = delimiter;
      m_table = new Hashtable();
      m_specialSwitches = specialSwitches;
      parseArgs(args);
   }
   
   /**
    * Performs a map lookup and determines the number of arguments expecting to follow
    * this switch.
    * 
    * @return               the number of arguments expected to follow this switch
    * @param  argument      the switch seen on the command-line to find a value for
    */
   private int getRequiredValues(String argument)
   {
      // Returns 0 when no map was given or the switch is not in it. Map values must be Integer, or
      // the cast fails.
      int values = 0;
      
      if(m_specialSwitches != null)
      {
         String key;
         Enumeration enumeration = m_specialSwitches.keys();
         Object object = null;
         while(enumeration.hasMoreElements())
         {
            key = (String)enumeration.nextElement();
            // Exact, case-sensitive match against the switch text.
            if(argument.equals(key))
            {
               values = ((Integer)m_specialSwitches.get(key)).intValue();
               break;
            }
         }
         enumeration = null;
         object = null;
      }
      return(values);
   }

   /**
    * Performs the 'meat' of this class, actually parsing the command-line arguments, building the internal
    * data store for later retrieval → option → argument.
    * 
    * @param  args     the command-line arguments to parse for options and values.
    */
   private void parseArgs(String[] args) 
   {
      String token = null;
      int i=0, requiredValues = 0;
      String option = null;

      while(i < args.length)
      {
         token = null;
         // Any argument starting with '-' is a switch, including something like "-5", unless a
         // preceding special switch consumed it as a value.
         if (args[i].startsWith("-"))
         {
            option = args[i];
            // Capacity of args.length is an upper bound on the values a switch can take.
            Vector vect = new Vector(args.length);
            requiredValues = getRequiredValues(args[i]);
            // Takes values up to the next '-' argument. The first requiredValues arguments are
            // taken even if they start with '-'. Example: map {-x: 1}, args "-x -5 -y" gives -x =
            // [-5], and -y starts a new option.
            for(i++; ((i < args.length) && (!args[i].startsWith("-") || (requiredValues > 0))); i++)
            {
               // May drop below zero. Only a positive count affects the loop condition.
               requiredValues--;
               token = args[i];
              
               // Joins arguments with single spaces until one ends with the delimiter. With '%',
               // "%a", "b", "c%" becomes "a b c", and "%a%" alone becomes "a". If no closing
               // delimiter appears, the remaining arguments are all joined. Arguments inside the
               // quotes may start with '-'.
               if((m_delimiter != null) && (token.startsWith(m_delimiter)))
               {
                  int delimiterLength = m_delimiter.length();
                  // Get rid of delimiter
                  token = token.substring(delimiterLength);
                  // Build the delimited string.
                  while(i < args.length)
                  {
                     // Also checks the first, already stripped piece, so a single-argument value
                     // closes at once.
                     if(token.endsWith(m_delimiter))
                     {
                        // Found 'ending' delimiter so get rid of it.
                        token = token.substring(0, (token.length() - delimiterLength));
                        break;
                     }
                     // No closing delimiter before the end of the arguments.
                     if(i + 1 >= args.length)
                     {
                        // Stops at the last argument so args[++i] cannot run past the end.
                        break;
                     }
                     // Add a space for this delimiter.
                     token = token + " " + args[++i];
                  }
               }              
               vect.addElement(token);
            }
            // The loop left i on the first unconsumed argument. Step back so the increment at the
            // end of the outer loop lands on it.
            i--;
            // A repeated switch replaces the values of its earlier occurrence.
            m_table.put(option, vect);
         }
         else
         {
            // Only reachable before the first switch, since a switch consumes every following
            // argument that doesn't start with '-'.
            option = args[i];
            Vector vect = new Vector(0);
            m_table.put(option, vect);
         }
         i++;
      }
   } 
}
