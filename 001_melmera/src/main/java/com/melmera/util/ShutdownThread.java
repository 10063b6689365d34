package com.melmera.util;

/**
 * This class is used internally by the Persistence framework.  When run, it
 * waits for the lock on the synchronization object and then exits the application.
 */
public class ShutdownThread extends Thread
{
   // ************************************************************************
   //
   // Private Members
   //
   // ************************************************************************ 
   
   private Object syncObject;

   // ************************************************************************
   //
   // Public Constructors
   //
   // ************************************************************************

   /**
    * Constructor.  Please note that the caller must provide the underlying
    * synchronization object.
    * 
    * @param  marker The synchronization object whose lock must be free before
    * the thread exits the application.
    */
   public ShutdownThread(Object marker)
   {
      super();
      
      // A null marker makes run() throw NullPointerException instead of exiting.
      syncObject = marker;
   }

   // ************************************************************************
   //
   // Public Methods
   //
   // ************************************************************************     

   public void run()
   {
      // Blocks until no other thread holds the marker's monitor, so exit does not cut short work
      // done under that lock.
      synchronized(syncObject)
      {
         // Once the lock is acquired, terminate the application.
         System.exit(0);   
      }   
   }  
}
