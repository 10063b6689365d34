package com.melmera.util;

import java.io.IOException;

/**
 * This exception class is thrown when a corrupted line is read
 * (does not follow the correct format).
 */
public class InvalidLineException extends IOException
{
    /**
     * An IOException subclass, so line readers report it with other I/O failures.
     */
    public InvalidLineException()
    {
        super();
    }

    public InvalidLineException(String error)
    {
        super(error);
    }
}
