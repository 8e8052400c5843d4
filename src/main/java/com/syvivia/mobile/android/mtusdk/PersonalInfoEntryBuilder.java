/*
 * Picks a parser by device type: MMS data goes to MMSAPI.getPersonalInfoEntry; any other type
 * yields null.
 */
package com.syvivia.mobile.android.mtusdk;

import com.syvivia.mobile.android.mtusdk.mms.MMSAPI;

public class PersonalInfoEntryBuilder
	{
		public static PersonalInfoEntry GetPersonalInfoEntry(DeviceType deviceType, byte[] data)
{
		switch(deviceType)
		{
			case MMS:
				return MMSAPI.getPersonalInfoEntry(data);
		}
		return null;
	}
}
