/*
 * Package-private final class with no fields or methods, holding no logging state.
 */
package com.melmera.ddc.log;

final class LogMgrClosure {}
