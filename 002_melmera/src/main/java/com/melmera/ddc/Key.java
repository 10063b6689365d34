package com.melmera.ddc;

import java.io.Serializable;

/**
* Key is a base interface class that all key classes should implement.  This interface ensures that all key classes have an
* <I>_getId</I> method that returns a String to represent the instance contained within.
*/

	public interface Key extends Serializable
	{
		/**
		 * Each key class must return a String for the instance it holds.
		 */
		String _getId();
	}
