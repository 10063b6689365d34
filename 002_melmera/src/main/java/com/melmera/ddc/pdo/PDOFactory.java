package com.melmera.ddc.pdo;

/**
 * The PDOFactory interface declares all finder and factory 
 * operations available for processing objects of a particular type.
 */
public interface PDOFactory
{
    /**
     * @param gi the global identifier of the object represented by the PDO
     * @return a PDO corresponding to the global identifier
     * @exception PDOObjectNotFoundException the finder method was unable
     *          to find the specified global identifier
     * @exception PDOException when PojoDB is unable to find the global identifier
     */
    public PDO findByPrimaryKeyObject(Object gi) throws PDOException;

}
