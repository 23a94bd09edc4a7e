/*
 * Rounds numbers to a given count of decimal places.
 */
package com.dorroro.util5;

public class RoundUtil {
	public static double round(double d,int decimal)
	{
		// For example, 10.2351 with 2 decimals scales by 100, Math.round(1023.51) gives 1024, and
		// dividing back gives 10.24.
		double b = Math.pow(10,decimal);
		return Math.round(d*b)/b;
	}
	
	public static float round(float d,int decimal)
	{
		float b = (float)Math.pow(10,decimal);
		return Math.round(d*b)/b;
	}
	
	public static void main(String[] args) throws Exception
	{
		System.out.println(round(10.2351,2));
	}
}
