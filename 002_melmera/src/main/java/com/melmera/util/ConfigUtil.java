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
 * A utility that enables a user to update the properties in a property file with a property name 
 * and corresponding value pair. 
 * 
 * Note: This utility will fail if your property file contains property lines that are not 
 * of the form name = value.
 */
public class ConfigUtil
{
    protected Properties m_props;
    protected String     m_inputFileName;
    protected String     m_outputFileName;           
    protected boolean    m_usedTmpFile;
    
    protected String _COMMENT;
    protected String _SECTION;
    protected String _TMP_FILE;
    private String INPUT_FILE_OPTION;
    private String OUTPUT_FILE_OPTION;
    private String UPDATE_KEY_OPTION;
    private String UPDATE_VALUE_OPTION;

    public static void main(String[] args)
    {
        if (args.length > 0)
        {
            try
            {
                // An IllegalStateException is only reported; any other exception also prints a
                // stack trace and exits with status 1.
                ParseArgs pargs = new ParseArgs(args);
                ConfigUtil agent = new ConfigUtil();
                
                // validate the command options 
                agent.validateOptions(pargs);
                    
                // process commands
                agent.processCommands(pargs);
            }
            catch(IllegalStateException ise)
            {
                SystemIO.printlnErr("error: " + ise);
            }
            catch(Exception e)
            {
                SystemIO.printlnErr("error: " + e);
                e.printStackTrace();
                System.exit(1);
            }
        }
        else
        {
            displayUsage();
        }
    }

    /**
     * The option names are set by initFields, so the constructor must have run it before this.
     */
    private final void validateOptions(ParseArgs pargs)
    {
        pargs.validateOption(INPUT_FILE_OPTION, true, 1, 1);
        pargs.validateOption(OUTPUT_FILE_OPTION, false, 1, 1);
        pargs.validateOption(UPDATE_KEY_OPTION, true, 1, Integer.MAX_VALUE);
        pargs.validateOption(UPDATE_VALUE_OPTION, true, 1, Integer.MAX_VALUE);
    }

    private final void processCommands(ParseArgs pargs)
    {
        Vector keys = null;
        Vector vals = null;
        String[] options = pargs.getOptions();

        for (int i = 0; i < options.length; i++)
        {
            String option = options[i];
            
            if (option.equals(INPUT_FILE_OPTION))
            {
                m_inputFileName = pargs.getOptionItem(option);
            }
            else if (option.equals(OUTPUT_FILE_OPTION))
            {
                m_outputFileName = pargs.getOptionItem(option);
            }
            else if (option.equals(UPDATE_KEY_OPTION))
            {
                keys = pargs.getOptionItems(option);
            }
            else if (option.equals(UPDATE_VALUE_OPTION))
            {
                vals = pargs.getOptionItems(option);
            }
        }
        
        // Keys and values are paired by position, so both lists must be present and of equal
        // length.
        if ((keys == null || vals == null) || (keys.size() != vals.size()))
        {
            throw new IllegalStateException("error: mismatched number of keys and values..");
        }
        
        if (m_outputFileName == null)
        {
            // Output defaults to the input file; names equal ignoring case are written through the
            // temp file.
            m_outputFileName = m_inputFileName;
        }
        
        if (m_outputFileName.equalsIgnoreCase(m_inputFileName))
        {
            m_usedTmpFile = true;
        }
        else
        {
            m_usedTmpFile = false;
        }
        
        Properties props = new Properties();
        Enumeration keyVector = keys.elements();
        Enumeration valVector = vals.elements();
        
        while (keyVector.hasMoreElements() && valVector.hasMoreElements())
        {
            String key = (String)keyVector.nextElement();
            String val = (String)valVector.nextElement();
            
            // convert each value to the native platform form...
            if (Platform.getPlatform() == 1)
            {
                // this can be a particular nuisance for class path values...
                // so convert values to "jar form".
                val = StringUtil.convertSeparatorToJarSeparator(val);
                // strip the drive letter from a quoted path name
                if (val.length() > 2 && val.charAt(0) == '"' && val.charAt(1) != '/' && val.charAt(2) == ':')
                {
           			// For example, "\"C:/lib/a.jar\"" becomes "\"/lib/a.jar\"", keeping the
           			// opening quote.
           			val = "\""+ val.substring(3);
                }
            }
            // If a key is given twice, the later value replaces the earlier.
            props.put(key, val);
        }
        
        try
        {
            updateProperties(props);
        }
        catch(Exception e)
        {
            // The original exception, including an InvalidLineException, is dropped; only the
            // output file name is reported.
            throw new IllegalStateException("error: failed to update " + m_outputFileName);             
        }
    }
   
    /**
     * Constructs a new ConfigUtil class for the given property file.
     */
    public static ConfigUtil getInstance(String inputFileName, String outputFileName)
    {
        return new ConfigUtil(inputFileName, outputFileName);
    }
    
   /**
    * Copies one file to another using Readers and Writers.
    */           
    public static void copyFile(String inputFileName, String outputFileName) throws IOException
    {
        // The copy is line by line, so line terminators become the platform's newline and a final
        // newline is always written.
        FileReader r = new FileReader(inputFileName);
        BufferedReader br = new BufferedReader(r);
        FileWriter w = new FileWriter(outputFileName);
        BufferedWriter bw = new BufferedWriter(w);        

        String line = br.readLine();
        
        try {
            while (line != null)
            {
                bw.write(line, 0, line.length());
                bw.newLine();
                bw.flush();                
                line = br.readLine();
            }
        } finally {
            br.close();
            bw.flush();                
            bw.close();
        }
    }    
 
    /**
     * Updates the properties of the input file. If the input file name is the same as the output
     * file name. A temp file is used to track changes and then copied to the orginal file.   
     */
    public void updateProperties(Properties props) throws IOException
    {
        if (props == null)
            return;
        
        // m_props is consumed: updateLine removes each key it applies, so the caller's Properties
        // keeps only keys not found in the file, and those are never appended.
        m_props = props;
        
        FileReader r = new FileReader(m_inputFileName);
        BufferedReader br = new BufferedReader(r);
        FileWriter w = null;
        BufferedWriter bw = null;
        String line;
        String newLine;
        String tmpFile = null;
        
        if (!m_usedTmpFile)
        {
            w = new FileWriter(m_outputFileName);
        }
        else
        {
            // The temp file "tmp.cfg" sits in the output file's directory; an existing file of
            // that name there is overwritten and then deleted.
            tmpFile = getTmpFilePath(m_outputFileName);
            w = new FileWriter(tmpFile);
        }
        
        bw = new BufferedWriter(w);

        line = br.readLine();
        
        try {
            while (line != null)
            {
                // Lines are trimmed before matching and writing, so indentation is lost in the
                // output.
                line = line.trim();
                newLine = updateLine(line);
                // updateLine returns a non-null string or throws, so each pass writes the line and
                // advances.
                if (newLine != null)
                {
                    bw.write(newLine, 0, newLine.length());
                    bw.newLine();
                    bw.flush();                
                    line = br.readLine();
                }
            }
            if (m_usedTmpFile)
            {
                bw.flush();
                bw.close();
                bw = null;
                // The original is overwritten only after the whole temp file is written; a failure
                // while reading or writing the temp file leaves the input untouched.
                copyFile(tmpFile, m_outputFileName);
                // remove the temp file.
                File f = new File(tmpFile);
                f.delete();
            }
        } finally {
            // bw was nulled on the temp-file path, so it is not closed a second time.
            if (bw != null)
            {
                bw.flush();
                bw.close();
            }
            
            if (br != null)
            {
                br.close();
            } 
        }
    }

    /**
     * Test if this line is a comment, a new section, or empty line. In all cases, this 
     * is not a property line.
     */ 
    protected boolean isNonPropLine(String line)
    {
        // Expects an already trimmed line, so a '#' or '[' after leading spaces is still
        // recognised.
        return (line.indexOf(_COMMENT) == 0 || line.indexOf(_SECTION) == 0 || line.length() == 0);
    }
    
    /**
     * Returns a property object from a line or null if there is no property pair on this line. 
     * Here is an example line with a name and a value separated by = 
     * property.name = value
     */
    protected Property getPropertyFromLine(String line)
    {
        Property property = null;
        
        if (!isNonPropLine(line))
        {
            // Splits on the first '=' only. For example, "a = b=c" gives name "a" and value "b=c".
            int idx_eq = line.indexOf("=");
            int len = line.length();

            if (idx_eq >= 0)
            {                
                String name = line.substring(0, idx_eq).trim();
                String value = line.substring(idx_eq + 1, len).trim();                
                property = new Property(name, value);
            }
        }
        
        return property;
    }

    /**
     * Updates the given line if the property key exists in the new properties.
     * Note: an invalid property line raises an InvalidLineException.
     */
    protected String updateLine(String line) throws InvalidLineException 
    {
        String updated = line;
        
        if (!isNonPropLine(line))
        {
            Property property = getPropertyFromLine(line);

            if (property != null)
            {
                // Removing the key means only its first occurrence is updated; later duplicates
                // keep their old value. The rewritten line always uses " = " spacing.
                String value = (String)m_props.remove(property.getKey());
                if (value != null)
                {
                    updated = property.getKey() + " = " + value;
                }
            }
            else 
            {
                // A non-comment line without '=' aborts the whole update.
                throw new InvalidLineException(line);
            }
        }
        
        return updated;
    }
    
    protected String getTmpFilePath(String outputFile)
    {
        // For example, "C:\\cfg\\app.cfg" gives "C:/cfg/tmp.cfg"; a bare name with no separator
        // gives "tmp.cfg" in the working directory.
        char[] buf = new char[outputFile.length()];
        outputFile.getChars(0, outputFile.length(), buf, 0);
        
        // normalize to '/' separators
        for (int i = 0; i < outputFile.length(); i++)
        {
            if (buf[i] == '\\')
            {
                buf[i] = '/';
            }
        }
        
        outputFile = new String(buf);
        int lastSlash = outputFile.lastIndexOf("/"); 
        String tmpPath = (lastSlash >= 0)?outputFile.substring(0, lastSlash+1): "";
        tmpPath += _TMP_FILE;

        return tmpPath;
    }
    
    private static final void displayUsage()
    {
        SystemIO.printlnOut("usage:");
        SystemIO.printlnOut("com.melmera.util.ConfigUtil " +
                                       "-inputFile <inputFileName> [-outputFile <outputFileName>]" +
                                       " -updateKeys <key1 key2 ...>" +
                                       " -updateValues <value1 value2 ...>\n");
    }
    
    private final void initFields()
    {

        _COMMENT = "#";
        _SECTION = "[";
        _TMP_FILE = "tmp.cfg";


        INPUT_FILE_OPTION = "-inputFile";
        OUTPUT_FILE_OPTION = "-outputFile";
        UPDATE_KEY_OPTION = "-updateKeys";
        UPDATE_VALUE_OPTION = "-updateValues";
    }
    
    /**
     * Constructs a ConfigUtil class for the given input and output file names.
     * Neither file name may be null.
     */
    public ConfigUtil(String inputFileName, String outputFileName)
    {
        initFields();
        
        m_inputFileName = inputFileName;
        m_outputFileName = outputFileName;
        m_props = null;
        m_usedTmpFile = false;
        
        if (m_inputFileName == null)
        {
            throw new NullPointerException("Input filename is null!");
        }
        
        if (m_outputFileName == null)
        {
            throw new NullPointerException("Output filename is null!");
        }
        
        // The comparison ignores case, so "A.cfg" and "a.cfg" are treated as the same file.
        if (m_outputFileName.equalsIgnoreCase(m_inputFileName))
        {
            m_usedTmpFile = true;
        }        
    }

    public ConfigUtil(String propertyFile)
    {
        this(propertyFile, propertyFile);
    }
    
    /**
     * Only main uses this; processCommands fills the file names and the temp-file flag.
     */
    private ConfigUtil()
    {
        initFields();
    }
}
