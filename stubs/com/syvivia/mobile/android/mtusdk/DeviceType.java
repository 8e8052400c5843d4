// Stand-in for the card-reader vendor's DeviceType (its SDK can't be had): the one value called.
package com.syvivia.mobile.android.mtusdk;

public enum DeviceType {
    MMS
}
