package com.midarix.optimum2.utility;

import android.content.Context;

import java.io.File;

public class FileUtils {

	public boolean isFileInDir(String directoryPath, String filePath) {
		boolean fileFound = false;

		File dir = new File(directoryPath);
		fileFound = isFileInDir(dir, filePath);
		return fileFound;

	}

	public boolean isFileInDir(File directory, String filePath) {
		boolean fileFound = false;

		// Returns false when the folder is missing or is a plain file, without looking for
		// filePath.
		if (directory.isDirectory() && directory.exists()) {

			File sdDbPath = new File(directory, filePath);
			fileFound = sdDbPath.exists();

		}

		return fileFound;
	}

	/***
	 * deletes all files in the given database folder
	 * 
	 * @param destDbPath
	 *            - data base folder path of the application, ending with a separator
	 * @param appContext
	 *            - the current {@link android.content.Context}
	 * @return always true
	 * **/
	public boolean isDatabaseToBeDeleted(String destDbPath,
			Context appContext) {
		boolean modifiedVersion = true;

		File directory = new File(destDbPath);

		if (directory.isDirectory() && directory.exists()) {
			String[] dbfiles = directory.list();
			for (int i = 0; i < dbfiles.length; i++) {
				// Names are joined by plain concatenation, hence the trailing separator rule;
				// failed deletes are ignored.
				new File(destDbPath + dbfiles[i]).delete();
			}
		}

		return modifiedVersion;
	}

}
