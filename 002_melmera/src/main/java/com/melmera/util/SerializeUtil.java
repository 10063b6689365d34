/*
 * Converts objects to and from Java serialization form, either in a named file or in a byte array,
 * with one write and one read method for each. Each method opens a raw stream, wraps it in an
 * object stream, and closes both in a finally block, the wrapper first. Checked IOException and
 * ClassNotFoundException are printed to standard error and rethrown as unchecked
 * IllegalStateException carrying only text, so callers need no throws clause. The byte-array pair
 * maps null to null in both directions, so a null round-trips unchanged.
 */
package com.melmera.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class provides utility methods for framework classes to independently 
 * use without regard when they choose to name method arguments <code>Object
 * </code> when they really do use only specific class types.
 */
public class SerializeUtil 
{
        
        
        /**
         * Writes o as the only object in the file, creating or truncating it; any IOException,
         * including NotSerializableException for a graph that cannot be serialized, becomes an
         * IllegalStateException after a message naming the file.
         */
        public static void serialize( Object o, String filename )
        {
          FileOutputStream fos = null;
          ObjectOutputStream oos = null;
        
          try
          {
        // Get output streams to send the items to.
            fos = new FileOutputStream( filename );
            // The object stream writes its stream header here, so this can fail after the file
            // already exists; the finally block still closes fos because it was assigned first.
            oos = new ObjectOutputStream( fos );
        
            oos.writeObject( o );
        
        // Push the written object out to the file.
            oos.flush();
          } // try
        
        // If something goes wrong, such as not being able to write
        // to the physical disk, for whatever reason.
          catch( IOException exc )
          {
            final String message = new StringBuffer().append(
             "Error: IO error while attempting to serialize '" ).append(filename).
             append("'.").toString();
        
            System.err.println( message );
        
            throw new IllegalStateException( exc.toString() );
          } // catch()
        
        // Clean up.
          finally
          {
            // Closing the object stream also closes the file stream beneath it; the second close
            // on fos is then harmless, and it alone releases the file when the wrapper was never
            // created.
            if ( oos != null )
            {
              try
              {
                oos.close();
              }
              catch( IOException exc ) {}
              oos = null;
            } // if
        
            if ( fos != null )
            {
              try
              {
                fos.close();
              }
              catch( IOException exc ) {}
              fos = null;
            } // if
          } // finally
        } // serialize()
        
        
        
        /**
         * Reads the first object in the file; a missing file, an empty file or a bad stream header
         * surfaces as an IOException from the constructors, and a class absent from the classpath
         * as ClassNotFoundException.
         */
        public static Object deserialize( String filename )
        {
          FileInputStream fis = null;
           ObjectInputStream ois = null;
          Object newItem = null;
        
          try
          {
        // Set up the input streams to read the object from.
            fis = new FileInputStream( filename );
            ois = new ObjectInputStream( fis );
        
            // Returning from inside try still runs the finally block, so both streams are closed
            // after readObject and before the caller receives the object.
            return ( ois.readObject() );
          } // try
        
          catch( IOException exc )
          {
            final String message = new StringBuffer().append(
             "Error: IO error while attempting to de-serialize '" ).append(
             filename ).append("': ").append(exc).toString();
        
            System.err.println( message );
        
            throw new IllegalStateException( exc.toString() );
          } // catch()
        
          catch( ClassNotFoundException err )
          {
            final String message = new StringBuffer().append(
             "Error: While attempting to de-serialize '" ).append(filename).
             append("', could not load associated class: ").append(err).
             toString();
        
            System.err.println( message );
        
            throw new IllegalStateException( message );
          } // catch()
        
        // Cleanup.
          finally
          {
            if ( ois != null )
            {
              try
              {
                ois.close();
              }
              catch( IOException exc ) {}
              ois = null;
            } // if
        
            if ( fis != null )
            {
              try
              {
                fis.close();
              }
              catch( IOException exc ) {}
              fis = null;
            } // if
          } // finally
        } // deserialize()
        
        
        
        /**
         * Returns the serialized bytes of obj, or null for a null obj without creating any stream,
         * matching deserialize(byte[]) which maps null back to null.
         */
        public static byte[] serialize( Object obj )
        {
          ByteArrayOutputStream bytes = null;
          ObjectOutputStream oos = null;
          byte[] inbytes = null;
        
          if ( obj == null )
          {
            return null;
          } // if
        
          try
          {
        // Set up the output stream to send the object to.
            bytes = new ByteArrayOutputStream();
            oos = new ObjectOutputStream( bytes );
        
            oos.writeObject( obj );
        
            oos.flush();
        
            // The flush must come before toByteArray, since the object stream buffers block data
            // and the array would otherwise miss the tail of the object.
            inbytes = bytes.toByteArray();
          } // try
        
          catch( IOException exc )
          {
            System.err.println( "Error: IO error while attempting to serialize "+
             "object." );
        
            throw new IllegalStateException( exc.toString() );
          } // catch()
        
        // Cleanup.
          finally
          {
            if ( oos != null )
            {
              try
              {
                oos.close();
              }
              catch( IOException exc ) {}
              oos = null;
            } // if
        
            // Closing a ByteArrayOutputStream has no effect, and inbytes already holds its own
            // copy, so nothing in this finally block changes the result.
            if ( bytes != null )
            {
              try
              {
                bytes.close();
              }
              catch( IOException exc ) {}
              bytes = null;
            } // if
          } // finally
        
          return inbytes;
        } // serialize()
        
        
        
        /**
         * Rebuilds one object from bytes produced by serialize(Object); an empty array fails in
         * the ObjectInputStream constructor with an IOException, which becomes an
         * IllegalStateException.
         */
        public static Object deserialize( byte[] obj )
        {
          ByteArrayInputStream bytes = null;
           ObjectInputStream ois = null;
          Object newItem = null;
        
          if ( obj == null )
          {
            return null;
          } // if
        
          try
          {
        // Set up the input stream to read the object from.
            bytes = new ByteArrayInputStream( obj );
            ois = new ObjectInputStream( bytes );
        
            return ( ois.readObject() );
          } // try
        
          catch( IOException exc )
          {
            final String message = new StringBuffer().append(
             "Error: IO error while attempting to de-serialize object. " ).
             append(exc).toString();
        
            System.err.println( message );
        
            throw new IllegalStateException( exc.toString() );
          } // catch()
        
          catch( ClassNotFoundException err )
          {
            final String message = new StringBuffer().append(
             "Error: While attempting to de-serialize object, could not load " ).
             append("associated class: ").append(err).toString();
        
            System.err.println( message );
        
            throw new IllegalStateException( message );
          } // catch()
        
        // Cleanup.
          finally
          {
            if ( ois != null )
            {
              try
              {
                ois.close();
              }
              catch( IOException exc ) {}
              ois = null;
            } // if
        
            if ( bytes != null )
            {
              try
              {
                bytes.close();
              }
              catch( IOException exc ) {}
              bytes = null;
            } // if
          } // finally
        } // deserialize()
        
        
} // SerializeUtil
