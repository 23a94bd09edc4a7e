/*
 * Empty record with no fields, named as the response type that CustomerSnRecord declares.
 */
package com.dorroro.auth;

import com.dorroro.annotation.RecordAnnotation;
import com.dorroro.annotation.RecordBase;

@RecordAnnotation
public class CustomerSnMeta extends RecordBase {
}
