/*
 * Declares the persistent view of an account: a read-only int id, and an owner and balance that
 * can be read and set.
 */
package com.example.bank;

import com.melmera.ddc.pdo.PDO;

/**
 * PDO of the entity com.example.bank.Account.
 */
public interface Account extends PDO
{
    public int getId();

    public String getOwner();

    public void setOwner(String owner);

    public double getBalance();

    public void setBalance(double balance);
}
