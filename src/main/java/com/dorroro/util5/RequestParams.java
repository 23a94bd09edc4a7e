/*
 * Holds request parameters as names with several string values each. They are backed either by a
 * map of String arrays (mode 0, ofSingle) or by a map of Lists (mode 1, ofMulti). add, getAll and
 * keys branch on the mode, and getFirst takes the first element of getAll. Each typed getter
 * converts that first value, or every value, through StringUtils2 using the date and time formats
 * declared here.
 */
package com.dorroro.util5;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestParams {

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Regular expression for the date format: years 1900 to 2099, a month with or without a
     * leading zero, and a day as two digits from 01 to 31.
     */
    public static final String DATE_PATTERN = "(19[0-9][0-9]|20[0-9][0-9])-([1-9]|0[1-9]|1[0-2])-(0[1-9]|[1-2][0-9]|3[0-1])";

    /**
     * Read as a SimpleDateFormat pattern, kk is the hour counted 1 to 24, while TIME_PATTERN
     * allows 00 to 23.
     */
    public static String TIME_FORMAT = "kk:mm:ss";

    public static String TIME_PATTERN = "(0[0-9]|1[0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])";

    /**
     * Built once when the class loads, so reassigning TIME_FORMAT later does not change it.
     */
    public static String DATETIME_FORMAT = DATE_FORMAT + " " + TIME_FORMAT;

    private Map values;
    private Map multiValues;

    /**
     * Either 0 or 1, set only by the two factories; it decides which of values and multiValues is
     * in use, and the other stays null.
     */
    private int mode;

    private RequestParams(int mode) {
        this.mode = mode;
    }

    public static RequestParams ofSingle(Map map) {
        RequestParams entity = new RequestParams(0);
        // A non-null map is kept as is, not copied, so add writes into the caller's map and its
        // values must be String arrays.
        entity.values = map == null ? new HashMap() : map;
        return entity;
    }

    public static RequestParams ofMulti(Map map) {
        RequestParams entity = new RequestParams(1);
        // Like ofSingle, a null map becomes an empty HashMap.
        entity.multiValues = map == null ? new HashMap() : map;
        return entity;
    }

    public Set keys() {
        // Returns the backing map's live key set.
        return mode == 0 ? values.keySet() : multiValues.keySet();
    }

    public void add(String k, String v) {
        if (mode == 0) {
            // Arrays cannot grow, so each add copies into an array one element longer: ["a"] plus
            // "b" gives a new ["a", "b"], stored back under k.
            String[] re = (String[]) values.get(k);
            
            if(re == null) {
                re = new String[] {v};
            } else {
                String[] oldRe = re;
                re = new String[re.length + 1];
                System.arraycopy(oldRe, 0, re, 0, oldRe.length);
                re[re.length - 1] = v;
            }
            
            values.put(k, re);
        } else if (mode == 1) {
            List list = (List) multiValues.get(k);
            
            if(list == null) {
                list = new ArrayList();
                multiValues.put(k, list);
            }
            
            list.add(v);
        }
    }

    public String[] getAll(String key) {
        if (mode == 0) {
            // Returns the stored array itself, or null for an absent key; mode 1 instead returns a
            // fresh array, and an empty one when the key is absent.
            return (String[]) values.get(key);
        } else if (mode == 1) {
            List l = (List) multiValues.get(key);

            if (l == null)
                return new String[0];
            return (String[]) l.toArray(new String[l.size()]);
        } else
            return new String[0];
    }

    public String getFirst(String key) {
        String[] ok = getAll(key);

        // Covers both the null from mode 0 and an empty array.
        if (ok == null || ok.length == 0)
            return null;

        else
            return ok[0];
    }

    public Integer getInteger(String key) {
        // Only the first value is converted; later values under the key are ignored.
        return StringUtils2.toInteger(getFirst(key));
    }

    public Float getFloat(String key) {
        return StringUtils2.toFloat(getFirst(key));
    }

    public Double getDouble(String key) {
        return StringUtils2.toDouble(getFirst(key));
    }

    public Long getLong(String key) {
        return StringUtils2.toLong(getFirst(key));
    }

    public Boolean getBoolean(String key) {
        return StringUtils2.toBoolean(getFirst(key));
    }

    public Date getDate(String key) {
        return StringUtils2.toDate(getFirst(key), DATE_FORMAT);
    }

    public Date getDateTime(String key) {
        return StringUtils2.toDate(getFirst(key), DATETIME_FORMAT);
    }

    public Date getTime(String key) {
        return StringUtils2.toDate(getFirst(key), TIME_FORMAT);
    }

    public Integer[] getIntegers(String key) {
        String[] keys = getAll(key);

        // Each plural getter sizes its result from getAll, treating null as zero, and converts
        // every value in order.
        Integer[] re = new Integer[keys == null ? 0 : keys.length];

        for (int i = 0; i < re.length; i++) {
            re[i] = StringUtils2.toInteger(keys[i]);
        }

        return re;
    }

    public Float[] getFloats(String key) {
        String[] keys = getAll(key);

        Float[] re = new Float[keys == null ? 0 : keys.length];

        for (int i = 0; i < re.length; i++) {
            re[i] = StringUtils2.toFloat(keys[i]);
        }

        return re;
    }

    public Double[] getDoubles(String key) {
        String[] keys = getAll(key);

        Double[] re = new Double[keys == null ? 0 : keys.length];

        for (int i = 0; i < re.length; i++) {
            re[i] = StringUtils2.toDouble(keys[i]);
        }

        return re;
    }

    public Long[] getLongs(String key) {
        String[] keys = getAll(key);

        Long[] re = new Long[keys == null ? 0 : keys.length];

        for (int i = 0; i < re.length; i++) {
            re[i] = StringUtils2.toLong(keys[i]);
        }

        return re;
    }

    public Boolean[] getBooleans(String key) {
        String[] keys = getAll(key);

        Boolean[] re = new Boolean[keys == null ? 0 : keys.length];

        for (int i = 0; i < re.length; i++) {
            re[i] = StringUtils2.toBoolean(keys[i]);
        }

        return re;
    }

    public Date[] getDates(String key) {
        String[] keys = getAll(key);

        Date[] re = new Date[keys == null ? 0 : keys.length];

        for (int i = 0; i < re.length; i++) {
            re[i] = StringUtils2.toDate(keys[i], DATE_FORMAT);
        }

        return re;
    }

    public Date[] getDateTimes(String key) {
        String[] keys = getAll(key);

        Date[] re = new Date[keys == null ? 0 : keys.length];

        for (int i = 0; i < re.length; i++) {
            re[i] = StringUtils2.toDate(keys[i],DATETIME_FORMAT);
        }

        return re;
    }

    public Date[] getTimes(String key) {
        String[] keys = getAll(key);

        Date[] re = new Date[keys == null ? 0 : keys.length];

        for (int i = 0; i < re.length; i++) {
            re[i] = StringUtils2.toDate(keys[i], TIME_FORMAT);
        }

        return re;
    }

}
