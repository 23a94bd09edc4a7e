/*
 * A FreeMarker method that looks up a column name in a per-thread map and returns the mapped
 * title. ImportColmapDirective fills that map through setMap.
 */
package com.dorroro.template4;

import com.dorroro.util5.StringUtils2;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;
import java.util.Map;

public class ColmapLookup implements TemplateMethodModelEx {

    private static ThreadLocal mapHolder = new ThreadLocal();
    
    static void setMap(Map map) {
        mapHolder.set(map);
    }
    
    
    public Object exec(List list) throws TemplateModelException {
        // Returns "" when there are no arguments or no map has been set on this thread; an
        // unmapped name returns null.
        if ( list == null || list.size() == 0 ) {
            return "";
        }
        String colname = StringUtils2.asString(list.get(0));
        Map map = (Map)mapHolder.get();
        if ( map == null ) {
            return "";
        }
        return map.get(colname);
    }

}
