package com.dorroro.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * The tables of a schema file read by parser.SchemaParser, in file order.
 */
public class Schema {
    private List tables = new ArrayList();

    public List getTables() {
        return tables;
    }
}
