/*
 * The id has a getter only, so no code here can set it; subclasses add their own columns as
 * fields.
 */
package com.torsatro.fitzer.bean.db;

/**
 * Base of the stored beans. xUtils maps the field "id" to the auto-increment primary key and
 * writes the new key back after an insert; 0 means "not stored yet".
 */
public abstract class EntityBaseToAutoIncrement {

    private int id;

    public int getId() {
        return id;
    }
}
