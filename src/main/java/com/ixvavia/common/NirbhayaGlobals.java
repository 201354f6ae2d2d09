/*
 * Two process-wide static flags, both false at start and never written to storage.
 */
package com.ixvavia.common;

public class NirbhayaGlobals 
{
	public static boolean isEarPhoneClick  = false;
	public static boolean isSendingSms = false;
}
