package com.melmera.ddc.state;

/** Minimal interface required for PDS to manage an entity's state. */
public interface EntityState {

    /**
     * This method returns the entitie's uniquely-identifying primary key.
     *
     * @return Entity's primary key
     */
    Object getPrimaryKey();

}
