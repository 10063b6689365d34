/*
 * Declares an empty package-private class with no members.
 */
package com.melmera.ddc.log;

class LogMgrClosure {}
