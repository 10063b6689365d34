package com.melmera.ddc.bootstrap;

/**
 * StoredProcedureDescriptor represents the stored-procedure element of an entity.
 */
public interface StoredProcedureDescriptor
{
  public String getName();
  public String getOperationType();
  /**
   * Takes the operation type string as an argument rather than reading its own, and can throw
   * ConfigParsingException.
   */
  public int getOperationTypeInt(String operType) throws ConfigParsingException;
}
