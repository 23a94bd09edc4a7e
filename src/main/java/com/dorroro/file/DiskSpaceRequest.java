/*
 * Disk space query, command 0xc1/11; it sends no fields and expects a DiskSpaceResponse.
 */
package com.dorroro.file;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;

@ConfigAnnotation(command= {(byte)0xc1, 11},response= DiskSpaceResponse.class)
public class DiskSpaceRequest  extends BaseConnection {

}
