/*
 * Holds one static hook, ChangeAddr, whose body is empty.
 */
package com.base;

public class baseutil
{
	/**
	 * Called by the debug screen's reboot button before it closes. The server addresses are set
	 * by httputility.initServerAddresses on every LoadData, and the code names no second address
	 * to switch to, so there is nothing to change here.
	 */
	public static void ChangeAddr()
	{
	}
}
