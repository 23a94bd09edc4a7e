/*
 * Orders query elements by the integer held in their value, for use when sorting a query's
 * processors.
 */
package com.dorroro.command3;

import com.dorroro.config5.QueryElement;
import com.dorroro.util5.StringUtils2;

import java.util.Comparator;

class ProcessorOrderComparator implements Comparator {
    public int compareOrder(QueryElement e1, QueryElement e2) {
        Integer order1 = StringUtils2.toInteger(e1.getValue());
        Integer order2 = StringUtils2.toInteger(e2.getValue());
        // A value that yields no integer gets order -1, so it sorts before 0; e.g. values "2",
        // null and "0" sort as null, "0", "2".
        if (order1 == null) {
            order1 = -1;
        }
        if (order2 == null) {
            order2 = -1;
        }
        return order1 - order2;
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareOrder((QueryElement) o, (QueryElement) o1);
    }
}
