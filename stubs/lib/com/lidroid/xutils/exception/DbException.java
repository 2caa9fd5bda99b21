/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the checked exception that
 * the DbUtils replacement throws when a database call fails.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    /**
     * Only this constructor exists here; xUtils's DbException also takes a message.
     */
    public DbException(Throwable cause) {
        super(cause);
    }
}
