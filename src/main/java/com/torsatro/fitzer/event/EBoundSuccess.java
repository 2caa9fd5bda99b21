/*
 * Empty marker type; only its class carries meaning, with no data.
 */
package com.torsatro.fitzer.event;

public class EBoundSuccess {
}
