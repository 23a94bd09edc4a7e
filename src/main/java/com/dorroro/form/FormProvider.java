/*
 * Contract for looking up a FormDef by id and usage, plus a readiness check.
 */
package com.dorroro.form;

public interface FormProvider {
	FormDef getForm(String id,String usage);
	
	boolean isReady();
}
