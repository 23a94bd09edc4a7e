/*
 * Holds an index, a limit, a name and a label, plus an eight-character session id drawn from
 * random bits when the object is built. The id has no setter, so it stays fixed for the life of
 * the instance.
 */
package com.dorroro.emv3;

import java.security.SecureRandom;

public class SessionIdentity
{
    private int index;
    private int limit;
    private String name;
    private String sessionId;
    private String label;
    
    public SessionIdentity() {
        this.sessionId = generateSessionId();
    }
    
    public SessionIdentity(final int index, final int limit, final String name, final String label) {
        this.index = index;
        this.limit = limit;
        this.name = name;
        this.label = label;
        this.sessionId = generateSessionId();
    }
    
    // Random hex string, left-padded with zeros or trimmed from the left to exactly 8 characters.
    private static String generateSessionId() {
        // The generator is a secure random source, so ids do not depend on the creation time.
        final Long rand = new SecureRandom().nextLong();
        // Long.toHexString gives lowercase digits with no leading zeros, 16 characters for any
        // negative value.
        final StringBuffer buffer = new StringBuffer();
        buffer.append(Long.toHexString(rand));
        // Length is captured once because both loops change the buffer; bounds using
        // buffer.length() would stop early.
        final int length = buffer.length();
        // Example: 0x1a2b gives "1a2b", and four zeros are inserted to make "00001a2b".
        if (length < 8) {
            for (int i = 0; i < 8 - length; ++i) {
                buffer.insert(0, "0");
            }
        }
        else if (length > 8) {
            // Dropping leading digits keeps the last eight, which are the low 32 bits of the
            // random value.
            for (int i = 0; i < length - 8; ++i) {
                buffer.deleteCharAt(0);
            }
        }
        return buffer.toString();
    }
    
    public int getIndex() {
        return this.index;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public void setIndex(final int index) {
        this.index = index;
    }
    
    public int getLimit() {
        return this.limit;
    }
    
    public void setLimit(final int limit) {
        this.limit = limit;
    }
    
    public void setLabel(final String label) {
        this.label = label;
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public String getSessionId() {
        return this.sessionId;
    }
}
