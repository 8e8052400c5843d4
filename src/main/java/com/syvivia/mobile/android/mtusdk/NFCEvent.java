package com.syvivia.mobile.android.mtusdk;

/**
Enumerator values for NFCEvent
*/
public enum NFCEvent
{
/**
 * None
 */
None,

/**
 * NFCMifareUltralight
 */
NFCMifareUltralight,

/**
 * C1K
 */
MifareClassic1K,

 /**
 * C4K
 */
MifareClassic4K,

/**
 * DESFireLight
 */
MifareDESFireLight,

/**
 * Mini
 */
MifareMini,

/**
 * PlusEV1
 */
MifarePlusEV1,

/**
 * PlusEV2 
 */
MifarePlusEV2,

/**
 * PlusSE
 */
MifarePlusSE,

/**
 * PlusX
 */
MifarePlusX,

/**
 * DESFireEV1
 */
MifareDESFireEV1,

/**
 * DESFireEV2 
 */
MifareDESFireEV2,

/**
 * DESFireEV3
 */
MifareDESFireEV3,

/**
 * mDL 
 */
mDL,

/**
 * Tag removed
 */
TagRemoved,

/**
 * Failed
 */
Failed,

/**
 * IOFailed
 */
IOFailed,

/**
 * Authentication failed
 */
AuthenticationFailed


}
