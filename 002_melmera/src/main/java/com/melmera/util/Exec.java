package com.melmera.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Executes an external program and
 * pipes its output to the calling process.
 */
public
class
Exec
implements Runnable
{
	/**
	 * The input stream from the external program
	 */
	private DataInputStream m_in;

	/**
	 * The output stream.
	 */
	private PrintStream m_out;


	/**
	 * Each argument becomes a separate array element and is passed to runProgram unchanged.
	 */
	public static void main(String[] args)
	{
		runProgram(args);
	}
	
	/**
	 * Runs the external program in the specified program path.
	 *
	 *@param  command  the program path
	 */
	public static void runProgram(String command)
	{
		runProgram(new String[] {command});
	}

	/**
	 * Runs the external program in the specified program path.
	 * Any parameters are passed in the other array elements.
	 *
	 *@param  command  the program path
	 */
	public static void runProgram(String[] command)
	{
		Runtime runtime=Runtime.getRuntime();
		Process process=null;

		try
		{
			// A single element goes through exec(String), which splits the string on whitespace,
			// so it may hold a whole command line with arguments.
			if (command.length == 1)
			{
				process=runtime.exec(command[0]);
			}
			else
			{
				process=runtime.exec(command);
			}
					
			InputStream programOut=process.getInputStream();
			InputStream programErr=process.getErrorStream();

			Exec standardOut=new Exec(programOut, System.out);
			// Standard error is also copied to System.out, so error and normal lines interleave in
			// one stream.
			Exec standardError=new Exec(programErr, System.out);

			// Both pipes are drained at the same time; reading one to its end first could stall
			// the program once the other pipe's buffer fills.
			Thread t1=new Thread(standardOut);
			Thread t2=new Thread(standardError);
			t1.start();
			t2.start();

			// The copy threads are not joined, so some output may still print after this method
			// returns.
			process.waitFor();
		}
		catch (IOException e)
		{
			System.out.println("Exception: "+e);
		}
		catch (InterruptedException e)
		{
		}
	}

	/**
	 * The method called when the thread is started.
	 */
	public void run()
	{
		String line=null;

		try
		{
			while ((line=m_in.readLine())!= null)
			{
				m_out.println(line);
			}
		}
		catch (IOException ioe)
		{
			System.out.println("Exception: "+ioe);
		}
	}

	/**
	 * Initialize
	 */
	private final void init()
	{
		m_in  = null;
		m_out = null;
	}

	/**
	 * Constructor to be used by internal methods.
	 *
	 *@param  in   the input stream for the external program
	 *@param  out  the output stream where program output is piped
	 */
	Exec(InputStream in, PrintStream out)
	{
		init();

		m_in  = new DataInputStream(in);
		m_out = out;
	}
}
