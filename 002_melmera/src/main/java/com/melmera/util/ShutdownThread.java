package com.melmera.util;

/** A thread that exits the VM once it holds the lock on the given object. */
public class ShutdownThread extends Thread
{
	
        /** This is the object to reference for a synchronized block lock. */
        private Object syncObject;
        
        
        /** Waits for the lock on the sync object, then exits the VM. */
        public void run()
        {
          // Exiting waits until no other thread holds syncObject, so work done under that lock
          // finishes before the VM stops.
          synchronized( syncObject )
          {
            // Does not return; the VM ends with status 0.
            System.exit( 0 );
          } // sync block
        } // run()
        
        
        
        /** Creates a thread that locks the given object before exiting. */
        public ShutdownThread( Object obj )
        {
          syncObject = obj;
        } // ShutdownThread()
        
        
} // ShutdownThread
