/*
 * Wraps HashMap so String keys can be found regardless of case while keeping the spelling they
 * were stored with. Each put stores the entry under its original key and, when case-insensitive,
 * also records the uppercase form against that original key in upperKeys. get, containsKey and
 * remove uppercase the query, look up the stored spelling in upperKeys, then consult the
 * underlying map. Most operations synchronize on the map itself, but keySet and entrySet return
 * live views, so iterating them is not covered by that lock.
 */
package com.dorroro.util5;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map包装类，键值大小写不敏感
 */
@SuppressWarnings("rawtypes")
public class CaseInsensitiveMap extends HashMap {
    
    /**
     * Fixed in the constructor; putEntry, get, containsKey, remove and putAll branch on it. The
     * no-argument constructor sets it to true.
     */
    private boolean caseInsensitive = false;
    
    /**
     * Index from uppercased key to the exact key last stored for it. If "aDad" and then "ADAD" are
     * put, both entries stay in the map but the index points at "ADAD", so case-insensitive
     * lookups see only the later value.
     */
    private Map upperKeys = new HashMap();
    
    public CaseInsensitiveMap(){
        this(true);
    }
    
    /**
     * Demo: "aDad" is indexed as "ADAD", so "ADAd" uppercases to "ADAD", finds "aDad", and the
     * program prints true, A and aDad=A.
     */
    public static void main(String[] args) throws Exception {
        CaseInsensitiveMap m = new CaseInsensitiveMap(true);
        m.putEntry("aDad", "A");
        System.out.println(m.containsKey("ADAd"));
        
        System.out.println((String)m.get("ADAd"));
        
        for(Iterator en=m.entrySet().iterator(); en.hasNext(); ) {
            Map.Entry entry = (Map.Entry) en.next();
            System.out.println((String)entry.getKey()+"="+(String)entry.getValue());
        }
    }
    
    @SuppressWarnings("unchecked")
    public Object putEntry(String key, Object value) {
        synchronized(this) {
            // Null keys are ignored rather than stored, and null is returned.
            if(key == null) {
                return null;
            }
            if(caseInsensitive) {
                this.upperKeys.put(key.toUpperCase(), key);
            }
            return super.put(key, value);
        }
    }
    
    @SuppressWarnings("unchecked")
    public CaseInsensitiveMap(Map map, boolean caseInsensitive) {
        // Set before copying, because putEntry reads it to decide whether to index each key.
        this.caseInsensitive = caseInsensitive;
        if(map != null) {
            for(Iterator en=map.entrySet().iterator(); en.hasNext(); ) {
                Map.Entry entry = (Map.Entry) en.next();
                // Each source key is cast to String, so a map with any other key type fails here
                // with ClassCastException.
                this.putEntry((String)entry.getKey(), entry.getValue());
            }
        }
    }
    
    public CaseInsensitiveMap(boolean caseInsensitive) {
        this(null, caseInsensitive);
    }

    @Override
    public void clear() {
        synchronized(this) {
            super.clear();
        }
    }

    @Override
    public Object clone() {
        synchronized(this) {
            // super.clone copies the field reference to upperKeys, so the copy gets its own index
            // and later puts on either map stay separate.
            CaseInsensitiveMap copy = (CaseInsensitiveMap) super.clone();
            copy.upperKeys = new HashMap(upperKeys);
            return copy;
        }
    }

    @Override
    public boolean containsKey(Object key) {
        synchronized(this) {
            if(key == null) {
                return false;
            }
            if(!(key instanceof String)) {
                return false;
            }
            
            // When case-insensitive, the query is first mapped to its stored spelling; an unknown
            // key turns into a lookup of null.
            return super.containsKey(caseInsensitive? upperKeys.get(((String)key).toUpperCase()) : key);
        }
    }

    @Override
    public boolean containsValue(Object value) {
        synchronized(this) {
            return super.containsValue(value);
        }
    }
    @Override
    @SuppressWarnings("unchecked")
    public Set entrySet() {
        synchronized(this) {
            return super.entrySet();
        }
    }
    @Override
    @SuppressWarnings("unchecked")
    public Object get(Object key) {
        synchronized(this) {
            if(key == null) {
                return null;
            }
            if(!(key instanceof String)) {
                return null;
            }
            if(caseInsensitive) {
                return super.get(upperKeys.get(((String)key).toUpperCase()));
            }else{
                return super.get(key);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        synchronized(this) {
            return super.isEmpty();
        }
    }
    @Override
    @SuppressWarnings("unchecked")
    public Set keySet() {
        synchronized(this) {
            return super.keySet();
        }
    }

    @Override
    public Object put(Object key, Object value) {
        // Non-String keys throw ClassCastException here instead of being stored.
        return this.putEntry((String)key, value);
    }
    @Override
    @SuppressWarnings("unchecked")
    public void putAll(Map map) {
        synchronized(this) {
            // upperKeys is filled separately afterwards, one entry per String key of the argument.
            super.putAll(map);
            if(caseInsensitive) {
                for(Iterator en=map.keySet().iterator(); en.hasNext(); ) {
                    Object key = en.next();
                    if(key instanceof String) {
                        upperKeys.put(((String)key).toUpperCase(), key);
                    }
                }
            }
        }
    }

    @Override
    public Object remove(Object key) {
        synchronized(this) {
           // Case-insensitive removal goes through the index; non-String keys fall back to an
           // exact removal.
           if(caseInsensitive && key instanceof String) {
               return super.remove(upperKeys.get(((String)key).toUpperCase()));
           } else {
               return super.remove(key);
           }
        }
    }

    @Override
    public int size() {
        synchronized(this) {
            return super.size();
        }
    }
    @Override
    @SuppressWarnings("unchecked")
    public Collection values() {
        synchronized(this) {
            // Returns a snapshot copy, unlike keySet and entrySet, which return live views.
            return new ArrayList(super.values());
        }
    }
}
