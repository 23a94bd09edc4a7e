/*
 * Declares a manager built from an Android Context that adds DeviceInfo2 entries, gives the
 * current one and queries entries by status. The constructor and every method only throw
 * RuntimeException, so any call fails at run time.
 */
package com.dorroro.device6;

import android.content.Context;

import java.util.List;

public class DeviceManager {
public DeviceManager(Context context)
{throw new RuntimeException("Stub!");}


public int addEntry(DeviceInfo2 $info){
	throw new RuntimeException("Stub!");}

public DeviceInfo2 getCurrentInfo(){
	throw new RuntimeException("Stub!");}
public boolean hasEntry(int status){
	throw new RuntimeException("Stub!");}
public int getEntryStatus(int status){
	throw new RuntimeException("Stub!");}
public List getEntries() {
	throw new RuntimeException("Stub!");}

}
