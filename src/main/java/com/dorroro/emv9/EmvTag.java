/*
 * Marks a field with its EMV tag number; runtime retention lets reflection read it.
 */
package com.dorroro.emv9;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EmvTag {
  int tag();
}
