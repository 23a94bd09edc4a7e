/*
 * Accepts the class files compiled from one source by file name only: its top-level class file and
 * those of its nested or anonymous classes. Both accept overloads apply the same rule.
 */
package com.dorroro.deploy;

import java.io.File;

import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * 辅助类，文件过滤器接口
 * 本处用于接受以文件名加 .class 或者以文件名加 $ 开头的 class 文件
 */
class CompiledClassFilter implements IOFileFilter{
	final JavaModuleDeployer deployer;

    /**
     * 构造方法
     * @param  deployer
     * @param  baseName 源文件的文件名（不含扩展名）
     */
    CompiledClassFilter(JavaModuleDeployer deployer, String baseName) {
    	this.deployer = deployer;
        this.baseName = baseName;
    }

    public boolean accept(File file) {
        String name = file.getName();
        // With baseName Foo, Foo.class and Foo$1.class pass, while FooBar.class and Foo$1.txt
        // fail.
        return name.endsWith(".class") && (name.equals((new StringBuilder(String.valueOf(baseName))).append(".class").toString()) ||
                name.startsWith((new StringBuilder(String.valueOf(baseName))).append("$").toString()));
    }

    public boolean accept(File dir, String name) {
        return name.endsWith(".class") && (name.equals((new StringBuilder(String.valueOf(baseName))).append(".class").toString()) ||
                name.startsWith((new StringBuilder(String.valueOf(baseName))).append("$").toString()));
    }

    private final String baseName;
}
