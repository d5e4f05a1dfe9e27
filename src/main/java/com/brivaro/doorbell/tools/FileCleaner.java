/*
 * Walks a cache directory tree and deletes selected content: .mp4 files at any depth, everything
 * inside directories named deviceImage or capture, directories left empty, and the subdirectories
 * of a nonempty Notify directory. cleanCacheFiles recurses first, so each subdirectory is cleaned
 * before its parent is checked for emptiness. deleteFilesRecursively and deleteEmptyDirectories do
 * the wholesale removal. A null listFiles result, for a missing or unreadable directory, is
 * skipped.
 */
package com.brivaro.doorbell.tools;

import java.io.File;

public class FileCleaner {

	public static void cleanCacheFiles(File dir) {

		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// clean the subdirectory first
				if (file.isDirectory()) {
					cleanCacheFiles(file);
					String filePath = file.getAbsolutePath();
					// The text after the last "/" is the directory's own name.
					String middlePath = filePath.substring(filePath
							.lastIndexOf("/") + 1);
					// delete deviceImage dir
					if (middlePath.equals("deviceImage")) {
						deleteFilesRecursively(new File(filePath));
					}

					// delete capture dir
					if (middlePath.equals("capture")) {
						deleteFilesRecursively(new File(filePath));
					}

					// empty folder
					if (file.exists()) {
						if (file.list().length <= 0) {
							file.delete();
						} else {
							// nonempty folder
							File tempFile = new File(file.getAbsolutePath());
							String tempPath = tempFile.getAbsolutePath();
							String tempStirng = filePath.substring(tempPath
									.lastIndexOf("/") + 1);

							if (tempStirng.equals("Notify")) {
								deleteEmptyDirectories(new File(tempPath));
							}
						}
					}
				} else {
					String path = file.getName();
					// "clip.mp4" yields "mp4". A name with no dot yields the whole name, so it
					// matches only a file named exactly "mp4".
					String fileExtension = path.substring(path
							.lastIndexOf(".") + 1);
					// delete mp4 file
					if (fileExtension.equals("mp4")) {
						file.delete();
					}

					path.substring(path.lastIndexOf(".") + 1);

				}
			}
		}
	}
	/**
	 * Removes everything below dir but leaves dir itself in place.
	 */
	public static void deleteFilesRecursively(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteFilesRecursively(file);
					// empty folder
					if (file.exists()) {
						if (file.list().length <= 0) {
							file.delete();
						}
					}
				}
				// delete the file
				file.delete();
			}
		}
	}

	// empty the subdirectories and delete them
	public static void deleteEmptyDirectories(File dir) {
		// Only subdirectories are emptied and removed; files directly in dir remain.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteFilesRecursively(file);
					// empty folder
					if (file.exists()) {
						if (file.list().length <= 0) {
							file.delete();
						}
					}
				}
			}
		}
	}

}
