/*
 * Properties table that treats @file, @res and @url keys as includes. For these, the value names a
 * source, which is loaded or taken from the cache through ConfigLoader.of, and all its entries are
 * copied in; the directive key itself is not stored. Other values are stored normally, after being
 * re-encoded from ISO-8859-1 to the owner's encoding while ConfigLoader.latin1Active is set on
 * this thread.
 */
package com.dorroro.util5;

import java.io.File;
import java.net.URL;
import java.util.Properties;

class ConfigProperties extends Properties {

	public static final long serialVersionUID = 10000000000000L;
	final ConfigLoader owner;

    ConfigProperties(ConfigLoader owner){
        this.owner = owner;
    }
    
	@Override
	public synchronized Object put(Object key, Object value) {
        if ("@file".equals(key)) {
            putAll(ConfigLoader.of( new File(StringUtils2.asString(value))).props);

            return null;
        } else if ("@res".equals(key)) {
            putAll(ConfigLoader.of(StringUtils2.asString(value)).props);

            return null;
        } else if ("@url".equals(key)) {
            try {
                putAll(ConfigLoader.of(new URL(StringUtils2.asString(value))).props);
            }
            catch (Exception e) {
                // A malformed URL is printed and that include is skipped.
                e.printStackTrace();
            }
            return null;
        } else {
            if(ConfigLoader.latin1Active.get() != null && value instanceof String){
            	value = StringUtils2.transcode((String) value, "ISO-8859-1", owner.encoding);
            }
            return super.put(key, value);
        }
    }
}
