package com.melmera.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/** 
 * Utility class with static methods to run applications.
 *
 */
 
public class Exec implements Runnable
{
    /**
     * Main.
     */
    public static void main(String[] args)
    {
        runProgram(args);
    }

    /**
     * Method to run the program in piped fashion with default handlers for stderr and stdout.
     *
     * @param program is the program intended to be executed
     */
    public static void runProgram(String program) {
        
        runProgram(new String[] {program});
    }
    
    
    /**
     * Method to run the program in piped fashion with default handlers for stderr and stdout.
     */
    public static void runProgram(String[] program) {
        
        Runtime rt = Runtime.getRuntime();
        Process process = null;
        Thread thErr = null;
        Thread thOut = null;
        
        try {
            // A single string is split on whitespace by Runtime.exec(String). Use the array form
            // when an argument contains spaces.
            if (program.length == 1)
                process = rt.exec(program[0]);
            else
                process = rt.exec(program);
            
            InputStream errStream = process.getErrorStream();
            InputStream outStream = process.getInputStream();
            // stderr is also copied to System.out, so the two outputs may interleave.
            Exec errRunnable = new Exec(errStream, System.out);
            Exec outRunnable = new Exec(outStream, System.out);
            
            thErr = new Thread(errRunnable);
            thOut = new Thread(outRunnable);
            
            // Both pipes are drained on their own threads so the child does not block when a pipe
            // buffer fills. The method returns when the process exits, not when the copier threads
            // finish.
            thOut.start();
            thErr.start();
            process.waitFor();
            
        } catch (IOException e)  {
            System.out.println("Exception: " + e);
        } catch (InterruptedException ie) {
            
        }
       
    }
    
    /**
     * Method run() is part of the Runnable interface 
     * 
     */
    public void run() {
    
        String line = null;
        
        try {
            // Ends when the child closes the stream, which gives null.
            while ((line = m_in.readLine()) != null) {
                m_out.println(line);
            }
        } catch (IOException e) {
            System.out.println("Exception: " + e);
        }
    }
    
    /**
     * Creates a runnable that copies the lines of <i>inz</i> to <i>out</i>.
     */
    Exec(InputStream inz, PrintStream out)
    {
        m_in = new DataInputStream(inz);
        m_out = out;
    }

    //
    // Private data members
    //
    private DataInputStream m_in = null;
    private PrintStream m_out = null;
    
}
