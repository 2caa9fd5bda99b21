/*
 * Stateless event type whose instances are all alike, whatever position they are built with.
 */
package com.torsatro.fitzer.event;

/**
 * Posted by the history pager while it scrolls, with the current page position. No one receives
 * it, so the position is not kept.
 */
public class EGradientControlEnd {

    public EGradientControlEnd(int position) {
    }
}
