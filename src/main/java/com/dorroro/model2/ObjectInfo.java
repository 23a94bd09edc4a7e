/*
 * Collects what code generation needs about one stored object: the header fields from the object
 * query, five lists filled row by row in ObjectInfoServiceImpl.loadObject, and five string arrays
 * copied in from TableSyncTask. The second set of getters exposes the same fields under the names
 * the template generator reads, so each field has two readers. The lists are returned as they are,
 * so a caller that adds to a returned list changes this object.
 */
package com.dorroro.model2;

import java.util.ArrayList;
import java.util.List;

public class ObjectInfo {
    private long objectId;
    private String tableName;
    private String tableCode;
    /**
     * The loader does not fill these arrays. They stay null until a caller sets them, and the
     * setters store the caller's array itself.
     */
    private String[] pkNames;
    private String[] keyNames;
    private String[] attrNames;
    private String[] attrTypes;
    private String[] attrKeys;

    /**
     * In ObjectInfoServiceImpl, each row with a nonzero key flag adds its code to pkList, its name
     * to keyList, its length to precisionList and its type to lengthList, so index i in all four
     * refers to the same row; attrList gets the codes of rows with flag 0.
     */
    private List pkList = new ArrayList();
    private List keyList = new ArrayList();
    private List lengthList = new ArrayList();
    private List precisionList = new ArrayList();
    private List attrList = new ArrayList();

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    /**
     * Takes Long, so the loader's long values are boxed on the way in.
     */
    public void addLength(Long length) {
        lengthList.add(length);
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setAttrNames(String[] attrNames) {
        this.attrNames = attrNames;
    }

    public String[] getAttrNames() {
        return attrNames;
    }

    public void addPrecision(Long precision) {
        precisionList.add(precision);
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public void setAttrTypes(String[] attrTypes) {
        this.attrTypes = attrTypes;
    }

    public String[] getAttrTypes() {
        return attrTypes;
    }

    public void addPk(String primaryKey) {
        pkList.add(primaryKey);
    }

    public void setAttrKeys(String[] attrKeys) {
        this.attrKeys = attrKeys;
    }

    public String[] getAttrKeys() {
        return attrKeys;
    }

    public long getObjectId() {
        return objectId;
    }

    public void addKey(String key) {
        keyList.add(key);
    }

    public void setPkNames(String[] pkNames) {
        this.pkNames = pkNames;
    }

    public String getTableName() {
        return tableName;
    }

    public void addAttr(String attr) {
        attrList.add(attr);
    }

    public void setKeyNames(String[] keyNames) {
        this.keyNames = keyNames;
    }

    public String getTableCode() {
        return tableCode;
    }

    public List getPkList() {
        return pkList;
    }

    public List getKeyList() {
        return keyList;
    }

    public List getLengthList() {
        return lengthList;
    }

    public List getPrecisionList() {
        return precisionList;
    }

    public List getAttrList() {
        return attrList;
    }

    public String[] getPkNames() {
        return pkNames;
    }

    public String[] getKeyNames() {
        return keyNames;
    }

    // the object DAO selects the name and the code as TABLE_NAME and TABLE_CODE
    public void setTABLE_NAME(String tableName) {
        this.tableName = tableName;
    }

    public void setTABLE_CODE(String tableCode) {
        this.tableCode = tableCode;
    }

    // What generate.TemplateGenerator reads: the grid columns (attrNames, shown by attrKeys), the form
    // fields (the texts, codes and types of the key columns, as loaded), the keys (the columns loaded
    // with key flag 0) and the search fields (keyNames, pkNames, attrTypes).
    public String getModelName() {
        return tableCode;
    }

    public String[] getColumnNames() {
        return attrNames;
    }

    public String[] getColumnIndexes() {
        return attrKeys;
    }

    public List getFieldTexts() {
        return keyList;
    }

    public List getFieldNames() {
        return pkList;
    }

    /**
     * Returns lengthList, which holds the type values of the rows with a nonzero flag.
     */
    public List getFieldTypes() {
        return lengthList;
    }

    public List getKeys() {
        return attrList;
    }

    public String[] getSearchTexts() {
        return keyNames;
    }

    public String[] getSearchNames() {
        return pkNames;
    }

    public String[] getSearchTypes() {
        return attrTypes;
    }
}
