package com.torsatro.fitzer.bean;

/**
 * Reporting period, from a single day up to a whole year.
 */
public enum CalenderEnum {
    DAY,/*日*/
    WEEK,/*周*/
    MONTH, /*月*/
    YEAR
}
