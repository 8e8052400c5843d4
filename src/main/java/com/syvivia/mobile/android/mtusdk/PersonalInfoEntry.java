package com.syvivia.mobile.android.mtusdk;

/**
 * Personal information entry with its data type and encryption details
 *
 */
 public class PersonalInfoEntry
{
    
    /**
     * The Data and KSN arrays are kept and returned as given, not copied, so later changes by the
     * caller show through.
     */
    private byte[] mData;
    /*
    Raw encoded personal information data
    */
    public byte[]  Data() 
    {
        return mData;
    }

    private CaptureType mDataType;
    /*
    Data type
    */
    public CaptureType  DataType() 
    {
        return mDataType;
    }

    private boolean mEncrypted;
    /*
    indicates if the data is encrypted
    */
    public boolean Encrypted() 
    {
        return mEncrypted;
    }
    
    
    private byte mEncryptionType;
    /*
    Encryption type
    */
    public byte EncryptionType() 
    {
        return mEncryptionType;
    }

    private byte[] mKSN;
    /*
    Key serial number
    */
    public byte[]  KSN() 
    {
        return mKSN;
    }

    /**
 * Initializes with encryption type and KSN
 *
 */
	public PersonalInfoEntry(byte[] data, CaptureType i_DataType, boolean i_Encrypted, byte i_EncryptionType, byte[] i_KSN)
	{
           mData = data;
           mDataType = i_DataType;
           // Encrypted is passed separately and is not derived from the encryption type or KSN.
           mEncrypted = i_Encrypted;
           mEncryptionType = i_EncryptionType;
           mKSN = i_KSN;
	}
	
/**
 * Initializes    
 *
 */
public  PersonalInfoEntry(byte[] data,CaptureType i_DataType,boolean isEncrypted)
	{   
		// This form leaves the encryption type at 0 and the KSN null.
		mData = data;
		mDataType = i_DataType;
		mEncrypted = isEncrypted;
	}

}
