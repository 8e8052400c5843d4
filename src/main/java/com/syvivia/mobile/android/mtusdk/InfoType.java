package com.syvivia.mobile.android.mtusdk;

/**
 * Enumerator values for firmware and device information
 *
 */
 
    public enum InfoType
{

/**
 * DeviceSerialNumber
 */
DeviceSerialNumber,

/**
 * FirmwareVersion 
 */
FirmwareVersion,

/**
 * DeviceCapabilities
 */
DeviceCapabilities,

/**
 * Boot1Version 
 */
Boot1Version,

	
/*
 * Boot0Version 
 */
Boot0Version,

/*
 * FirmwareHash 
 */
FirmwareHash,

/*
 * TamperStatus 
 */
TamperStatus,

/*
 * OperationStatus 
 */
OperationStatus,

/*
 * OfflineDetail 
 */
OfflineDetail,

/*
 * FirmwareVersionWLAN 
 */
FirmwareVersionWLAN,

/*
 * FirmwareVersionBLE 
 */
FirmwareVersionBLE,

/*
 * BatteryLevel 
 */
BatteryLevel

}
