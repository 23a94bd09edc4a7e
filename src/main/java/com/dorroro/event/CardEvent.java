package com.dorroro.event;

/** A card put into or taken out of a reader. */
public enum CardEvent {
    INSERTED,
    REMOVED
}
