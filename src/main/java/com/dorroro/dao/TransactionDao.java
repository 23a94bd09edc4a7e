/*
 * Untyped contract for a record store: list all, insert, delete and update by key, look up by key,
 * and clear.
 */
package com.dorroro.dao;

import java.util.List;

public interface TransactionDao {
    List queryAll();

    void insert(Object object);

    void delete(String field2);

    void update(String field, Object object);

    Object findByKey(String field);

    void deleteAll();
}
