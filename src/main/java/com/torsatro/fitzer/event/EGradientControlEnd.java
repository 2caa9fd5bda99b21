package com.torsatro.fitzer.event;

/**
 * Posted by the history pager while it scrolls; carries the current page position. No one
 * receives it.
 */
public class EGradientControlEnd {

    private int position;

    public EGradientControlEnd(int position) {
        this.position = position;
    }
}
