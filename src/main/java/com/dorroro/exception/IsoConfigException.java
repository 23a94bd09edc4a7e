package com.dorroro.exception;

import org.xml.sax.SAXException;

/**
 * Raised while reading the ISO 8583 field configuration; it ends the parse.
 */
public class IsoConfigException extends SAXException {
    public IsoConfigException(String message) {
        super(message);
    }
}
