package com.melmera.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Utility to update key/value pairs in a text configuration file.
 * <p>Each property line holds a key and a value separated by an <b>=</b>. Lines that
 * start with <b>#</b> (comments), lines that start with <b>[</b> (section headers) and
 * empty lines are copied unchanged. A property line whose key is among the updated
 * values is rewritten as <i>key = value</i>. All lines are trimmed.
 * <i>Example</i>:
 * <blockquote><pre>
 *   # --- This line is a comment.
 *   [section1]
 *   key1 = val1
 * </pre></blockquote>
 *
 * <p>When the output file is the same as the input file, the output is first written
 * to a temporary file in the same directory and then copied over the output file.</p>
 */

public class ConfigUtil
{
  /**
   * Main.
   */
  public static void main(String[] args)
  {
    // Without arguments only the usage text is printed. Any exception is caught here, so main
    // itself never throws.
    if (args.length > 0)
    {
      try
      {
        ParseArgs parseArgs = new ParseArgs(args);
        ConfigUtil configUtil = new ConfigUtil();

        configUtil.validateOptions(parseArgs);
        configUtil.processCommands(parseArgs);
      }
      catch (IllegalStateException ise)
      {
        // Argument and update errors arrive here as IllegalStateException. Only the message is
        // printed, with no stack trace and no explicit exit status.
        SystemIO.printlnErr("error: " + ise);
      }
      catch (Exception e)
      {
        // Any other failure prints a stack trace and exits with status 1.
        SystemIO.printlnErr("error: " + e);
        e.printStackTrace();
        System.exit(1);
      }
    }
    else
      displayUsage();
  }


  /**
   * Creates ConfigUtil object.
   * @param inputFileName String that is a full path/name to the text file to
   * parse and update.
   * @param outputFileName String that is a full path/name for the output file.
   */
  static public ConfigUtil getInstance(String inputFileName, String outputFileName)
  {
    return new ConfigUtil(inputFileName,outputFileName);
  }

  /**
   * Copies a file from <i>fromPath</i> to <i>toPath</i>.
   * @param fromPath String that is a full path/name to the source file.
   * @param toPath String that is a full path/name to the target file.
   * @throws IOException if an I/O error occurs.
   */
  static public void copyFile(String fromPath, String toPath)
    throws IOException
  {
    // Copies line by line, so line separators become the platform's and the last line always ends
    // with a newline.
    FileReader fileReader = new FileReader(fromPath);
    BufferedReader buffReader = new BufferedReader(fileReader);
    FileWriter fileWriter = new FileWriter(toPath);
    BufferedWriter buffWriter = new BufferedWriter(fileWriter);
    String line = buffReader.readLine();

    try
    {
      while (line != null)
      {
        buffWriter.write(line, 0, line.length());
        buffWriter.newLine();
        buffWriter.flush();
        line = buffReader.readLine();
      }
    }
    finally
    {
      buffReader.close();
      buffWriter.flush();
      buffWriter.close();
    }
  }

  /**
   * Creates ConfigUtil object.
   * @param inputFileName String that is a full path/name to the text file to
   * parse and update.
   * @param outputFileName String that is a full path/name for the output file.
   */
  public ConfigUtil(String inputFileName, String outputFileName)
  {
    // Fields are assigned before the null checks, so both names are stored even when a check then
    // throws.
    m_inputFileName = inputFileName;
    m_outputFileName = outputFileName;
    m_props = null;
    m_usedTmpFile = false;

    if (m_inputFileName == null) throw new NullPointerException("Input filename is null!");
    if (m_outputFileName == null) throw new NullPointerException("Output filename is null!");
    // The names are compared ignoring case, so paths that differ only in case are also written
    // through the temporary file.
    if (m_outputFileName.equalsIgnoreCase(m_inputFileName)) m_usedTmpFile = true;
  }

  /**
   * Creates a ConfigUtil object with an output file. The output file is the same as
   * the one used for input.
   * @param inputFileName String that is a full path/name to the text file to
   * parse and update.
   */
  public ConfigUtil(String inputFileName)
  {
    this(inputFileName,inputFileName);
  }

  /**
   * Updates text for <u>ONLY</u> the <i>key = value</i> lines with the
   * matching keys that are contained in the Properties object.
   * Matched keys are removed from the Properties object.
   * @param props Properties object with the updated caller's keys and values.
   * @throws IOException if an I/O error occurs.
   */
  public void updateProperties(Properties props)
    throws IOException
  {
    // A null Properties does nothing: no file is opened or written.
    if (props != null)
    {
      // The caller's object is kept, not copied. Matched keys are removed from it, so afterwards
      // it holds only the keys found on no line.
      m_props = props;

      FileReader fileReader = new FileReader(m_inputFileName);
      BufferedReader buffReader = new BufferedReader(fileReader);
      FileWriter fileWriter = null;
      BufferedWriter buffWriter = null;
      String tmpPath = null;
      String line = null;

      // The output is opened before reading starts. Without the temporary file, an output equal to
      // the input would be truncated before its lines are read.
      if (m_usedTmpFile == false)
        fileWriter = new FileWriter(m_outputFileName);
      else
      {
        // The temporary file lives next to the output file and always has the same fixed name.
        tmpPath = getTmpFilePath(m_outputFileName);
        fileWriter = new FileWriter(tmpPath);
      }
      buffWriter = new BufferedWriter(fileWriter);

      //
      // Read and update input file as needed:
      //
      line = buffReader.readLine();

      try
      {
        while (line != null)
        {
          // Every line is written back trimmed, including comments and section headers.
          line = line.trim();
          // Throws InvalidLineException for a property line without '='. The loop then stops, and
          // with a temporary file the output file is left as it was.
          String newLine = updateLine(line);
          if (newLine != null)
          {
            buffWriter.write(newLine, 0, newLine.length());
            buffWriter.newLine();
            buffWriter.flush();
            line = buffReader.readLine();
          }
        }
        //
        // If we are using a temporary file we need to overwrite the output file and delete
        // the temporary file.
        //
        if (m_usedTmpFile == true)
        {
          // The temporary file must be fully flushed and closed before it is copied. Setting the
          // writer to null stops the finally block from closing it twice.
          buffWriter.flush();
          buffWriter.close();
          buffWriter = null;
          // The copy overwrites the output file, and then the temporary file is deleted.
          copyFile(tmpPath,m_outputFileName);
          (new File(tmpPath)).delete();
        }
      }
      finally
      {
        if (buffWriter != null)
        {
          buffWriter.flush();
          buffWriter.close();
        }
        if (buffReader != null) buffReader.close();
      }
    } 
  }

  /**
   * Checks for non property lines.
   * @param line String to parse.
   * @return boolean true if this is a non property line.
   */
  protected boolean isNonPropLine(String line)
  {
    boolean nonPropLine = false;

    // A line counts as non-property when it is empty or when its first character is '#' or '['.
    // The caller is expected to pass trimmed lines.
    if ((line.indexOf(_COMMENT) == 0) || (line.indexOf(_SECTION) == 0) ||
        (line.length() == 0)) nonPropLine = true;

    return nonPropLine;
  }

  /**
   * Constructs a Property from a prop line.
   * @param line String to parse.
   * @return Property or null.
   */
  protected Property getPropertyFromLine(String line)
  {
    Property prop = null;

    if (isNonPropLine(line) == false)
    {
      // Splits at the first '='. For example, "a = b=c" gives key "a" and value "b=c".
      int delimIndex = line.indexOf("=");
      int lineLen = line.length();

      if (delimIndex >= 0)
      {
        String key = line.substring(0,delimIndex).trim();
        String val = line.substring(delimIndex+1,lineLen).trim();

        prop = new Property(key,val);
      }
    }
    return prop;
  }

  /**
   * If the key is in the list of lines to update it will
   * update and return the <i>key = value</i> line.
   * @param line String to parse and update.
   * @throws InvalidLineException if the line is not a valid property line.
   * @return String line.
   */
  protected String updateLine(String line)
    throws InvalidLineException
  {
    String retLine = line;

    if (isNonPropLine(line)) retLine = line;
    else
    {
      Property prop = getPropertyFromLine(line);

      // A property line with no '=' is rejected rather than copied through.
      if (prop == null) throw new InvalidLineException(line);

      // change accordingly:
      String value = (String) m_props.remove(prop.getKey());
      // Removing the key means only its first occurrence in the file is rewritten, even when the
      // key appears again under another section. A key with no update leaves the trimmed line
      // unchanged.
      if (value != null)
      {
        // Rewritten lines are always normalized to "key = value" with single spaces.
        retLine = (prop.getKey() + " = " + value);
      }

    }

    return retLine;
  }

  /**
   * Returns the path of a temporary file in the same directory as <i>path</i>.
   * The returned path will have '/' as the separator.
   * @param path String that is the caller's file path.
   * @return String path
   */
  protected String getTmpFilePath(String path)
  {
    String tmpPath = null;
    // Backslashes are turned into '/' so the directory can be cut at the last '/'. For example,
    // "C:\cfg\app.cfg" gives "C:/cfg/tmp.cfg", and "app.cfg" gives "tmp.cfg".
    char chars[] = new char[path.length()];
    path.getChars(0,path.length(),chars,0);

    for (int c=0; c<path.length(); c++)
    {
      if (chars[c] == '\\') chars[c] = '/';
    }

    String newPath = new String(chars);
    int pos = newPath.lastIndexOf("/");
    if (pos >= 0)
      tmpPath = newPath.substring(0,pos+1);
    else
      tmpPath ="";

    tmpPath = tmpPath + _TMP_FILE;

    return tmpPath;
  }

  // Private interface

  private ConfigUtil()
  {}

  private void validateOptions(ParseArgs parseArgs)
  {
    parseArgs.validateOption(INPUT_FILE_OPTION,true,1,1);
    parseArgs.validateOption(OUTPUT_FILE_OPTION,false,1,1);
    parseArgs.validateOption(UPDATE_KEY_OPTION,true,1,Integer.MAX_VALUE);
    parseArgs.validateOption(UPDATE_VALUE_OPTION,true,1,Integer.MAX_VALUE);
  }


  private void processCommands(ParseArgs parseArgs)
  {
    Vector keys = null;
    Vector vals = null;
    String[] options = parseArgs.getOptions();
    // Options are applied in the order returned. The two file names override the values set by any
    // constructor.
    for (int i=0; i<options.length; i++)
    {
      String opt = options[i];

      if (opt.equals(INPUT_FILE_OPTION))
      {
        m_inputFileName = parseArgs.getOptionItem(opt);
      }
      else if (opt.equals(OUTPUT_FILE_OPTION))
      {
        m_outputFileName = parseArgs.getOptionItem(opt);
      }
      else if (opt.equals(UPDATE_KEY_OPTION))
      {
        keys = parseArgs.getOptionItems(opt);
      }
      else if (opt.equals(UPDATE_VALUE_OPTION))
      {
        vals = parseArgs.getOptionItems(opt);
      }
    }

    // Keys and values are paired by position, so both lists must exist and have the same size.
    // Otherwise the update is refused.
    if ((keys != null) && (vals != null) && (keys.size() == vals.size()))
    {
      // When no output file is given, the input file is updated in place through the temporary
      // file.
      if (m_outputFileName == null) m_outputFileName = m_inputFileName;
      if (m_outputFileName.equalsIgnoreCase(m_inputFileName)) m_usedTmpFile = true;
      else m_usedTmpFile = false;

      Properties props = new Properties();
      Enumeration enKeys = keys.elements();
      Enumeration enVals = vals.elements();

      while (enKeys.hasMoreElements() && enVals.hasMoreElements())
      {
        String key = (String) enKeys.nextElement();
        String val = (String) enVals.nextElement();

        // Platform 1: convert separators and drop a drive prefix that follows a leading quote.
        if (Platform.getPlatform() == 1)
        {
          val = StringUtil.convertSeparatorToJarSeparator(val);
          // For example, a value starting with "C: after the quote has its drive letter and colon
          // removed, keeping the leading quote.
          if ((val.length() > 2) && (val.charAt(0) == '"') && (val.charAt(1) != '/') && (val.charAt(2) == ':'))
            val = "\"" + val.substring(3);
        }
        props.put(key,val);
      }

      try
      {
        // The original cause is not kept. Any update failure is reported only as failing on the
        // output file name.
        updateProperties(props);
      }
      catch (Exception e)
      {
        throw new IllegalStateException("error: failed to update " + m_outputFileName);
      }
    }
    else
    {
      throw new IllegalStateException("error: mismatched number of keys and values..");
    }
  }

  private static void displayUsage()
  {
    SystemIO.printlnOut("usage:");
    SystemIO.printlnOut("com.melmera.util.ConfigUtil -inputFile <inputFileName> " +
                       "[-outputFile <outputFileName>] " +
                       "-updateKeys <key1 key2 ...> " +
                       "-updateValues <value1 value2 ...>\n");
  }

  // Protected/private data.

  protected String m_inputFileName;
  protected String m_outputFileName;
  protected boolean m_usedTmpFile;
  protected Properties m_props;
  protected final String _COMMENT = "#";
  protected final String _SECTION = "[";
  protected final String _TMP_FILE = "tmp.cfg";

  private final String INPUT_FILE_OPTION = "-inputFile";
  private final String OUTPUT_FILE_OPTION = "-outputFile";
  private final String UPDATE_KEY_OPTION = "-updateKeys";
  private final String UPDATE_VALUE_OPTION = "-updateValues";
}
