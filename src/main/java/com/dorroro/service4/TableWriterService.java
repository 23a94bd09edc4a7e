/*
 * Stores the tables of a parsed schema as object definitions.
 */
package com.dorroro.service4;

import com.dorroro.context2.ServiceBase;
import com.dorroro.schema.Schema;

public interface TableWriterService extends ServiceBase {
    void writeTable(Schema table) throws Exception;
}
