/*
 * Exposes per-tag metadata, combining the format, class, encoding and length-kind enums with
 * length bounds and flags.
 */
package com.dorroro.emv9;

public interface TagDefinition {

  int getTag();

  String getName();

  DataFormat getFormat();

  TagClass getTagClass();

  TagEncoding getEncoding();

  ValueKind getLengthKind();

  int getMinLength();

  int getMaxLength();

  int getDefaultLength();

  boolean isMandatory();

  boolean isSensitive();
}
