/*
 * Drives two flows over the object tables. syncTable loads an object definition and passes it,
 * together with the name and type arrays set on this task, to template generation. runQuery parses
 * a schema file from queryPath and writes its tables as object definitions. Both switch DbManager
 * to the object tables' config key only around the database work and clear it in a finally block.
 * Call the setters first: unset arrays reach the generator as null, and an unset objectId is 0.
 */
package com.dorroro.sync;

import com.dorroro.db.DbManager;
import com.dorroro.generate.TemplateGenerator;
import com.dorroro.model2.ObjectInfo;
import com.dorroro.parser.SchemaParser;
import com.dorroro.schema.Schema;
import com.dorroro.service.impl.ObjectInfoServiceImpl;
import com.dorroro.service.impl.TableWriterServiceImpl;
import com.dorroro.service4.ObjectInfoService;
import com.dorroro.service4.TableWriterService;
import com.dorroro.web3.BaseAction;

public class TableSyncTask extends BaseAction {
    /** The data source of the object tables (jdbc settings on the class path). */
    private static final String OBJECT_TABLES = "objects.properties";

    private long objectId;

    private String[] pkNames;

    private String[] keyNames;

    private String[] attrNames;

    private String[] attrTypes;

    private String[] attrKeys;

    private String queryPath;

    private ObjectInfoService objectService;

    private TableWriterService tableWriter;

    /**
     * Creates its own service implementations; setObjectService can replace the loader, but the
     * writer has no setter.
     */
    public TableSyncTask() throws Exception {
        objectService = new ObjectInfoServiceImpl();
        tableWriter = new TableWriterServiceImpl();
    }

    @Override
    protected Object doExecute() throws Exception {
        return null;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public void setObjectService(ObjectInfoService objectService) {
        this.objectService = objectService;
    }

    public void setQueryPath(String queryPath) {
        this.queryPath = queryPath;
    }

    public void setPkNames(String[] pkNames) {
        this.pkNames = pkNames;
    }

    public void syncTable() throws Exception {
        DbManager.setConfigKey(OBJECT_TABLES);
        ObjectInfo objectInfo;
        try {
            objectInfo = objectService.loadObject(this.objectId);
        } finally {
            // Clearing the key in finally means a failed load does not leave it set for later
            // DbManager calls.
            DbManager.setConfigKey(null);
        }
        // The five arrays are copied onto the loaded info, nulls included, before the model is
        // built.
        objectInfo.setAttrNames(attrNames);
        objectInfo.setAttrTypes(attrTypes);
        objectInfo.setAttrKeys(attrKeys);
        objectInfo.setKeyNames(keyNames);
        objectInfo.setPkNames(pkNames);
        TemplateGenerator.generate(TemplateGenerator.buildModel(objectInfo));
    }

    public void setKeyNames(String[] keyNames) {
        this.keyNames = keyNames;
    }

    public String runQuery() throws Exception {
        // The file is parsed before the config key is switched, so a parse failure never changes
        // DbManager's setting.
        Schema table = SchemaParser.parse(queryPath);
        DbManager.setConfigKey(OBJECT_TABLES);
        try {
            tableWriter.writeTable(table);
        } finally {
            DbManager.setConfigKey(null);
        }

        // "success" is returned only after the write completes; any failure propagates as an
        // exception.
        return "success";
    }

    public void setAttrNames(String[] attrNames) {
        this.attrNames = attrNames;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setAttrTypes(String[] attrTypes) {
        this.attrTypes = attrTypes;
    }

    public void setAttrKeys(String[] attrKeys) {
        this.attrKeys = attrKeys;
    }

    public String[] getPkNames() {
        return pkNames;
    }

    public String[] getKeyNames() {
        return keyNames;
    }

    public String getQueryPath() {
        return queryPath;
    }

    public ObjectInfoService getObjectService() {
        return objectService;
    }

    public String[] getAttrNames() {
        return attrNames;
    }

    public String[] getAttrTypes() {
        return attrTypes;
    }

    public String[] getAttrKeys() {
        return attrKeys;
    }

}
