/*
 * Static helpers for files and folders, working on paths given as strings; several methods only
 * forward to one implementation, such as fileExists and createDirectory to exists and createDirs.
 * Recursive deletion goes through clearDir, which deleteFile, deleteFolder and deleteDirectory
 * share. Byte copying funnels through the package-private copy, which writeFile uses and ZipHelper
 * reuses.
 */
package com.brivaro.doorbell.tools.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** File helpers on the external storage root. */
public class FileUtils {

	/** Storage root, ending with "/". */
	public static String getRootPath() {
		// The trailing separator lets callers append a file name directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	public static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** At least 10 MB free on the storage root. */
	public static boolean hasEnoughSpace(Context context) {
		StatFs stat = new StatFs(getRootPath());
		// The threshold is 10 * 1024 * 1024 = 10,485,760 bytes; the long literal keeps the product
		// in long arithmetic.
		return stat.getAvailableBytes() > 10L * 1024 * 1024;
	}

	public static boolean isEmpty(String path) {
		return path == null || path.length() == 0;
	}

	public static boolean exists(String path) {
		// A null path gives false instead of reaching the File constructor.
		return path != null && new File(path).exists();
	}

	public static boolean fileExists(String path) {
		return exists(path);
	}

	public static boolean isFileExists(String path) {
		return exists(path);
	}

	/** An existing file with content. */
	public static boolean isValidFile(String path) {
		File file = new File(path);
		// A folder or an empty file gives false.
		return file.isFile() && file.length() > 0;
	}

	public static boolean createDirs(String path) {
		File dir = new File(path);
		// Gives true when the path already exists, even as a plain file.
		return dir.exists() || dir.mkdirs();
	}

	public static boolean createDirectory(String path) {
		return createDirs(path);
	}

	public static boolean makeDirectory(String path) {
		return createDirs(path);
	}

	public static long getFileSize(String path) {
		return new File(path).length();
	}

	public static boolean delete(String path) {
		return new File(path).delete();
	}

	/** Deletes a file, or a folder with everything in it. */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			clearDir(path, true);
			// clearDir returns nothing, so success is judged by the folder being gone.
			return !file.exists();
		}
		return file.delete();
	}

	public static void deleteFolder(String path) {
		clearDir(path, true);
	}

	public static void deleteDirectory(String path) {
		clearDir(path, true);
	}

	/** Deletes what the folder holds, and the folder itself when removeSelf is set. */
	public static void clearDir(String path, boolean removeSelf) {
		File dir = new File(path);
		// listFiles gives null for a missing path or a plain file, which leaves nothing to delete.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Recurses depth first so each subfolder is empty before its own delete.
					clearDir(file.getPath(), true);
				} else {
					file.delete();
				}
			}
		}
		if (removeSelf) {
			// File.delete removes only an empty folder, so this depends on the loop above; a
			// failure is ignored.
			dir.delete();
		}
	}

	public static String[] listFileNames(String path) {
		ArrayList<String> names = new ArrayList<String>();
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) names.add(file.getName());
			}
		}
		return names.toArray(new String[0]);
	}

	public static String[] listDirectoryNames(String path) {
		ArrayList<String> names = new ArrayList<String>();
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) names.add(file.getName());
			}
		}
		return names.toArray(new String[0]);
	}

	public static ArrayList<String> readLines(String path) {
		ArrayList<String> lines = new ArrayList<String>();
		// A null or missing path gives an empty list without opening anything.
		if (!exists(path)) {
			return lines;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} catch (IOException e) {
			// A read error ends the loop, and the lines read before it are still returned.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return lines;
	}

	/** Writes the stream to the file, creating its folders; false on failure. */
	public static boolean writeFile(String path, InputStream in) {
		if (in == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			// The mkdirs result is not checked; a failure shows up as an exception when the stream
			// opens.
			file.getParentFile().mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			copy(in, out);
			// Closing here lets a flush error count as failure; closing again in finally has no
			// effect on a closed stream.
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				// A non-null input is closed in every case, so the caller must not reuse it.
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void copyFile(String src, String dst) throws IOException {
		// A missing source throws FileNotFoundException from the FileInputStream constructor
		// before writeFile runs.
		if (!writeFile(dst, new FileInputStream(src))) {
			throw new IOException("Copy failed: " + dst);
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// read gives -1 at end of stream; only the n bytes actually read are written.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
