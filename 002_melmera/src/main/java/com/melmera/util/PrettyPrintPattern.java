package com.melmera.util;

/** This interface allows customized toXML miniature formatting and tokens so
   that streams being written to disk can be easily pretty printed without regard
   to the operating system's new line character or similar. */
public interface PrettyPrintPattern
{
	
/**
 * Returns the prefix for the current depth; increment and decrement move one level in or out.
 */
public String getString();

public void increment();

public void decrement();

	
} // PrettyPrintPattern
