/*
 * Small replacement for the maker's log reporting client library, which can't be had here.
 * Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.logreporting;

/**
 * Types of the log reporting service.
 */
public class Types {

    /** The kind of data submitted in a session. */
    public enum EventType {
        BINARY
    }
}
