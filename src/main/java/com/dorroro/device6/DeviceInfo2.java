/*
 * Declares a value holder with twenty-three string options, numbered 01 to 23 and each with a
 * getter and setter, plus an int index. The constructor and every method body only throw
 * RuntimeException, so creating an instance or calling any member fails at run time.
 */
package com.dorroro.device6;

public class DeviceInfo2 {

	/**
	 * Because the constructor throws, new DeviceInfo2() never completes in this code, so no
	 * instance can reach the accessors below.
	 */
	public DeviceInfo2(){
		throw new RuntimeException("Stub!");
	}

	/**
	 * Each option pair takes and returns a String. The parameter names carry a leading '$', which
	 * Java allows in identifiers.
	 */
	public String getOption01(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption01(String $Option01){
	  throw new RuntimeException("Stub!");
	}
	public String getOption02(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption02(String $Option02){
	  throw new RuntimeException("Stub!");
	}
	public String getOption03(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption03(String $Option03){
	  throw new RuntimeException("Stub!");
	}
	public String getOption04(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption04(String $Option04){
	  throw new RuntimeException("Stub!");
	}
	public String getOption05(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption05(String $Option05){
	  throw new RuntimeException("Stub!");
	}
	public String getOption06(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption06(String $Option06){
	  throw new RuntimeException("Stub!");
	}
	public String getOption07(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption07(String $Option07){
	  throw new RuntimeException("Stub!");
	}
	public String getOption08(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption08(String $Option08){
	  throw new RuntimeException("Stub!");
	}
	public String getOption09(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption09(String $Option09){
	  throw new RuntimeException("Stub!");
	}
	public String getOption10(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption10(String $Option10){
	  throw new RuntimeException("Stub!");
	}
	public String getOption11(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption11(String $Option11){
	  throw new RuntimeException("Stub!");
	}
	public String getOption12(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption12(String $Option12){
	  throw new RuntimeException("Stub!");
	}
	public String getOption13(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption13(String $Option13){
	  throw new RuntimeException("Stub!");
	}
	public String getOption14(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption14(String $Option14){
	  throw new RuntimeException("Stub!");
	}
	public String getOption15(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption15(String $Option15){
	  throw new RuntimeException("Stub!");
	}
	public String getOption16(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption16(String $Option16){
	  throw new RuntimeException("Stub!");
	}
	public String getOption17(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption17(String $Option17){
	  throw new RuntimeException("Stub!");
	}
	public String getOption18(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption18(String $Option18){
	  throw new RuntimeException("Stub!");
	}
	public String getOption19(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption19(String $Option19){
	  throw new RuntimeException("Stub!");
	}
	public String getOption20(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption20(String $Option20){
	  throw new RuntimeException("Stub!");
	}
	public String getOption21(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption21(String $Option21){
	  throw new RuntimeException("Stub!");
	}
	public String getOption22(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption22(String $Option22){
	  throw new RuntimeException("Stub!");
	}
	public String getOption23(){
	  throw new RuntimeException("Stub!");
	}
	public void setOption23(String $Option23){
	  throw new RuntimeException("Stub!");
	}
	/**
	 * Unlike the options, the index is an int, so it has no null state.
	 */
	public int getIndex(){
		  throw new RuntimeException("Stub!");
		}
	public void setIndex(int $index){
		throw new RuntimeException("Stub!");
	}


	

}
