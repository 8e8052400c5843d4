// Stand-in for the card-reader vendor's CaptureType (its SDK can't be had): PersonalInfoEntry
// only names the type.
package com.syvivia.mobile.android.mtusdk;

public enum CaptureType {
}
