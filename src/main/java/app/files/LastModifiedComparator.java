package app.files;

import java.io.File;
import java.util.Comparator;

/** Compara dos archivos por su fecha de última modificación.
 */
public final class LastModifiedComparator implements Comparator<File> {
	/**
	 * Orders files oldest first. Passing anything other than a File throws ClassCastException.
	 */
	@Override
	public final int compare(File a, File b) {
		long a_time = a.lastModified();
		long b_time = b.lastModified();

		// Long.compare avoids the overflow that subtracting the timestamps could give.
		return Long.compare(a_time, b_time);
	}
}
