/*
 * transfer ignores both files and always returns null.
 */
package com.dorroro.deploy;

import java.io.File;

public class NullFileTransfer{

    public static  File transfer(File f1,File f2){
        return null;
    }
}
