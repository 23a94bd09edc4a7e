/*
 * Signals a module load failure; each constructor forwards its code, cause and arguments unchanged
 * to ModuleException, so messages come from the same code table.
 */
package com.dorroro.module;

/**
 * 模块加载异常
 * 
 */
public class ModuleLoadException extends ModuleException {
	
	public ModuleLoadException(String code) {
		super(code);
	}
	
	public ModuleLoadException( String code, Throwable cause) {
		super(code, cause);
	}

	public ModuleLoadException(String code, Throwable cause, String... args) {
		super(code, cause, args);
	}

    public ModuleLoadException(String code, String... args) {
		super(code, args);
	}
    
	

}
