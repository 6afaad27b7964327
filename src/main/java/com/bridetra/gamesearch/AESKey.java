package com.bridetra.gamesearch;

public class AESKey
{
	// Returns the AES key supplied by the native library
	public native static String getAESKey();
}
