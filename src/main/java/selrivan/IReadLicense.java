/*
 * Contract for reading license data into a LicenseObject and reporting a version string.
 */
package selrivan;

public interface IReadLicense {

    String GetVersion();
	LicenseObject GetReadLicense();

    LicenseObject GetReadLicenseAndroid(String pCarpetaLincensia);

}
