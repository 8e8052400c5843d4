package com.syvivia.mobile.android.mtusdk;

/**
 * Enumerator values for NFCTransactionMode
 *
 */
public enum NFCTransactionMode
{
	/** MifareClassic */ 
	MifareClassic,
	
	/** MifareDESFire */ 
	MifareDESFire,
	
	/** AppleWalletMobileDESFire */ 
	AppleWalletMobileDESFire,
	
	/** Mifare2GoMobileDESFire */ 
	Mifare2GoMobileDESFire

}
