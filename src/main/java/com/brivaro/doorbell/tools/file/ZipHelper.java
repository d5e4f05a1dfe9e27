/*
 * Builds and unpacks flat zip archives with java.util.zip, moving bytes through FileUtils.copy.
 * zipDir stores only the direct plain files of a folder under their bare names. unzip recreates
 * entries under a target folder and refuses any entry whose resolved path falls outside it.
 */
package com.brivaro.doorbell.tools.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** Zips a folder's files into one archive, and unpacks an archive into a folder. */
public class ZipHelper {

	public static void zipDir(String srcDir, String destZip) throws IOException {
		File dest = new File(destZip);
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		File[] files = new File(srcDir).listFiles();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dest));
		try {
			if (files != null) {
				for (File file : files) {
					// Subfolders are skipped, not walked, so nested files are left out.
					if (!file.isFile()) continue;
					zip.putNextEntry(new ZipEntry(file.getName()));
					InputStream in = new FileInputStream(file);
					try {
						FileUtils.copy(in, zip);
					} finally {
						// Each input is closed before the next entry, so one file is open at a
						// time.
						in.close();
					}
					zip.closeEntry();
				}
			}
		} finally {
			zip.close();
		}
	}

	public static void unzip(File zipFile, String destDir) throws IOException {
		File dir = new File(destDir);
		dir.mkdirs();
		// The canonical form resolves . and .. and links, so the check below compares real paths.
		String canonDir = dir.getCanonicalPath();
		ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				String canonOut = out.getCanonicalPath();
				// Example: entry ../x.txt under /a/b resolves to /a/x.txt, fails both tests and
				// throws; the added separator stops /a/bc passing as inside /a/b.
				if (!canonOut.equals(canonDir) && !canonOut.startsWith(canonDir + File.separator)) {
					throw new IOException("Zip entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(out);
					try {
						// copy reads to the end of the current entry only; the zip stream stays
						// open for the next one.
						FileUtils.copy(zip, os);
					} finally {
						os.close();
					}
				}
			}
		} finally {
			zip.close();
		}
	}
}
