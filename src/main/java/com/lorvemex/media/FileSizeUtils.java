/*
 * Adds up the bytes of a file, or of a whole directory tree by recursion, and converts the total
 * into the unit chosen by type; any exception gives 0.
 */
package com.lorvemex.media;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {
	public static double getFormattedSize(String path, int type) {
		File ff = new File(path);
		long size = 0;
		try {
			if (ff.isDirectory()) {
				size = getDirectorySize(ff);
			} else {
				size = getFileSize(ff);

			}
		} catch (Exception e) {
		}
		return convertSize(size, type);
	}

	private static long getDirectorySize(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		// A directory whose listing returns null adds 0.
		if (flist == null) return size;
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getDirectorySize(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}

	private static long getFileSize(File f) throws Exception {
		long size = 0;
		if (f.exists()) {

			size = f.length();
		}
		return size;

	}

	/**
	 * Type 1 is bytes, 2 is KB, 3 is MB and 4 is GB, each a step of 1024; any other type returns
	 * 0.0. The value is rounded to two places through "#.00" with US symbols, so Double.valueOf
	 * gets a dot: 1536 bytes with type 2 becomes "1.50", which is 1.5.
	 */
	private static double convertSize(long size, int i) {
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		double result = 0.0;
		switch (i) {
		case 1:
			result = Double.valueOf(df.format((double) size));
			break;
		case 2:
			double kb = (double) size / (double) 1024;
			result = Double.valueOf(df.format(kb));
			break;
		case 3:
			double mb = (double) size / (double) (1024 * 1024);
			result = Double.valueOf(df.format(mb));
			break;
		case 4:
			double gb = (double) size / (double) (1024 * 1024 * 1024);
			result = Double.valueOf(df.format(gb));
			break;
		}
		return result;
	}
}
