/*
 * Declares an empty package-private class that has no members.
 */
package com.melmera.util;

class HashtableClosure
{

}
