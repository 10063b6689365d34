package com.melmera.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Utility methods to serialize objects to and from files and byte arrays
 * using standard Java object serialization.
 */
public class SerializeUtil 
{

    //
    //-----<Public> Methods---------------------------------------------
    //


    /**
     * Serialize an object to a file.
     * @param name       the file name to serialize to.
     */
    static public void serialize( Object object, String name )
    {   
        FileOutputStream fos = null;                       // Stream to write, read to
        ObjectOutputStream os = null;  

        try
        {
            // Creates or overwrites the file. A non-serializable object raises
            // NotSerializableException, an IOException, which is handled below.
            fos = new FileOutputStream( name );
            os = new ObjectOutputStream( fos );
            // Write our serialized data to the named file.
            os.writeObject( object );
            os.flush();
        }
        catch( IOException ex )
        {
            System.err.println( "Error: IO error while attempting to serialize '" + name + "'." );
            // The checked IOException becomes unchecked. Only its text is kept; the cause is not
            // attached.
            throw new IllegalStateException( ex.toString() );
        }
        finally
        {
            // Close the stream
            if( os != null )
            {
               // Closing the object stream first flushes it and also closes the file stream. The
               // second close is then harmless. Close failures are ignored.
               try { os.close(); } catch(IOException ex) {}
               os = null;
            }
            if( fos != null )
            {
               try { fos.close(); } catch(IOException ex) {}
               fos = null;
            }
        }
        return;
    }

    /**
     * De-serialize an object from a file.
     * @param name       the name of the file containing the serialized object.
     *
     * @see serialize
     */
    static public Object deserialize( String name )
    {   
        FileInputStream  fis = null;                 // Streams to write, read from
        ObjectInputStream is = null;
        Object           object = null;

        try
        {
            // Open an input stream from the named file
            fis = new FileInputStream( name );
            is = new ObjectInputStream(fis);

            // Read the object back in from the stream
            object = is.readObject();
        }
        catch( IOException ex )
        {
            // Also covers a missing file and corrupt or non-serialized content.
            System.err.println( "Error: IO error while attempting to de-serialize '" + name + "': " + ex );
            throw new IllegalStateException( ex.toString() );
        }
        catch( ClassNotFoundException ex )
        {
            String logMsg = "Error: While attempting to de-serialize '" + name + "', could not load associated class: " + ex;
            System.err.println( logMsg );
            // Thrown when the stream names a class not available to this loader.
            throw new IllegalStateException( logMsg );
        }
        finally
        {
            // Close the streams
            if( is != null )
            {
               // Closing the object stream also closes the underlying file stream, so the later
               // close is redundant but harmless.
               try { is.close(); } catch(IOException ex) {}
               is = null;
            }
            if( fis != null )
            {
               try { fis.close(); } catch(IOException ex) {}
               fis = null;
            }
        }
        // null here only if the file held a serialized null.
        return object;
    }


    /**
     * Serialize an object to a byte array.
     * @param sourceObject the object to serialize; null yields null.
     */
    static public byte[] serialize( Object sourceObject )
    {   
        byte[] return_byte_array = null;

        // null in gives null out, with no stream created.
        if( sourceObject == null )
             return return_byte_array;

        ByteArrayOutputStream fos = null;                       // Stream to write, read to
        ObjectOutputStream os = null;

        try
        {
            fos = new ByteArrayOutputStream();
            os = new ObjectOutputStream( fos );
            // Write our serialized data to the byte array.
            os.writeObject( sourceObject );
            os.flush();
            // Taken after flush() so data still buffered in the object stream is included.
            return_byte_array = fos.toByteArray();
        }
        catch( IOException ex )
        {
            System.err.println( "Error: IO error while attempting to serialize object." );
            throw new IllegalStateException( ex.toString() );
        }
        finally
        {
            // Close the stream
            if( os != null )
            {
               try { os.close(); } catch(IOException ex) {}
               os = null;
            }
            if( fos != null )
            {
               try { fos.close(); } catch(IOException ex) {}
               fos = null;
            }
        }
        return return_byte_array;
    }

    /**
     * De-serialize an object from a byte array.
     * @param byte_array_object the serialized object; null yields null.
     *
     * @see serialize
     */
    static public Object deserialize( byte[] byte_array_object )
    {   
        // Mirrors serialize(Object): null gives null. A serialized null also comes back as null.
        if( byte_array_object == null )
            return null;

        ByteArrayInputStream  fis = null;                 // Streams to write, read from
        ObjectInputStream is = null;
        Object           object = null;

        try
        {
            fis = new ByteArrayInputStream( byte_array_object );
            is = new ObjectInputStream(fis);

            // Read the object back in from the stream
            object = is.readObject();
        }
        catch( IOException ex )
        {
            String logMsg = "Error: IO error while attempting to de-serialize object. "+ ex;
            System.err.println( logMsg );
            throw new IllegalStateException( ex.toString() );
        }
        catch( ClassNotFoundException ex )
        {
            String logMsg = "Error: While attempting to de-serialize object, could not load associated class: " + ex;
            System.err.println( logMsg );
            throw new IllegalStateException( logMsg );
        }
        finally
        {
            // Close the streams
            if( is != null )
            {
               try { is.close(); } catch(IOException ex) {}
               is = null;
            }
            if( fis != null )
            {
               try { fis.close(); } catch(IOException ex) {}
               fis = null;
            }
        }
        return object;
    }


    //
    //--------------------------------------------- End of <Public> Methods---------------------------------------------
    //


}
