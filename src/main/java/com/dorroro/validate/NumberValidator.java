/*
 * Abstract base shared by the numeric range validators; it adds nothing to BaseValidator.
 */
package com.dorroro.validate;

public abstract class NumberValidator extends BaseValidator {

}
