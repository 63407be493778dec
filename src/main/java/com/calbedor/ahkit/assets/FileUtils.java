/*
 * Static helpers for reading and writing whole files as byte arrays, copying files and extracting
 * ZIP archives into a directory. Data moves through 1024-byte buffers, and most IOExceptions are
 * printed and turned into null, false or an error message instead of being thrown. The unzip
 * overloads all lead into the InputStream form, which creates the destination directory, rejects
 * any entry whose path resolves outside it, and writes each entry out in turn.
 */
package com.calbedor.ahkit.assets;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
	
	/**
	 * Returns null for an empty path or a missing file; read(InputStream) closes the stream opened
	 * here.
	 */
	public static byte[] read(String filePath) {
		byte[] bytes = null;
		if (!TextUtils.isEmpty(filePath)) {
			try {
				bytes = read(new FileInputStream(filePath));
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		return bytes;
	}

	/**
	 * Reads to the end of the stream and then closes it, even on failure; a read error partway
	 * returns null, not the bytes read so far.
	 */
	public static byte[] read(InputStream inStream) {
		if (inStream == null)
			return null;

		byte[] inBytes = null;
		BufferedInputStream bufferInStream = null;
		try {
			bufferInStream = new BufferedInputStream(inStream);
			ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = bufferInStream.read(buf)) != -1) {
				byteOutStream.write(buf, 0, len);
			}
			inBytes = byteOutStream.toByteArray();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (bufferInStream != null) {
				try {
					bufferInStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return inBytes;
	}

	/**
	 * Creates missing parent directories and overwrites any existing file. Null or empty data
	 * returns false without touching the disk. A failed close also makes the result false.
	 */
	public static boolean write(String filePath, byte[] copyData) {
		boolean isSucceed = false;
		if (copyData == null || copyData.length == 0) {
			return isSucceed;
		}

		File parentFile = new File(filePath).getParentFile();
		if (parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}

		BufferedOutputStream outStream = null;
		try {
			outStream = new BufferedOutputStream(new FileOutputStream(filePath));
			outStream.write(copyData);
			isSucceed = true;
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
					isSucceed = false;
				}
			}
		}
		return isSucceed;
	}
	
	// Returns null on success, otherwise an error description
	public static String write(String filePath, byte[] copyData,String callMethodName) {
		if (copyData == null || copyData.length == 0) {
			return filePath+" copyData is null";
		}

		File parentFile = new File(filePath).getParentFile();
		if (parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}

		String errorMessage = null;
		BufferedOutputStream outStream = null;
		try {
			outStream = new BufferedOutputStream(new FileOutputStream(filePath));
			outStream.write(copyData);
		} catch (IOException ex) {
			// The prefix tells failures apart: "1-" marks a failed open or write and "2-" a failed
			// close; a close failure replaces an earlier write message.
			errorMessage = "1-"+ex.getMessage();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException ex) {
					// a close failure is always reported, since buffered data may be lost
					errorMessage = "2-"+ex.getMessage();
				}
			}
		}
		// A failed open, for example, gives "writeMethod 1-" followed by the exception message.
		return errorMessage == null ? null : "writeMethod " + errorMessage;
	}

	/**
	 * A missing source or a null argument returns false. An existing destination is deleted first
	 * and then replaced by a byte-for-byte copy.
	 */
	public static boolean copyFile(File srcFile, File dstFile) {
		boolean isSucceed = false;
		if (srcFile == null || !srcFile.exists() || dstFile == null) {
			return isSucceed;
		}
		if (dstFile.exists()) {
			dstFile.delete();
		}
		FileInputStream srcFis = null;
		FileOutputStream dstFos = null;
		try {
			dstFile.createNewFile();
			srcFis = new FileInputStream(srcFile);
			dstFos = new FileOutputStream(dstFile);
			byte[] buf = new byte[1024];
			int len = -1;
			while ((len = srcFis.read(buf, 0, buf.length)) > 0) {
				dstFos.write(buf, 0, len);
			}
			isSucceed = true;
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (dstFos != null) {
					dstFos.close();
				}
				if (srcFis != null) {
					srcFis.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return isSucceed;
	}

	public static boolean zip(String srcPath, String destPath) {
		return false;
	}

	public static boolean unzip(String srcPath) {
		// Extracts into the directory that holds the archive, so /data/pack.zip unpacks into
		// /data.
		return TextUtils.isEmpty(srcPath) ? false:unzip(srcPath, (new File(srcPath)).getParent());

	}

	public static boolean unzip(String srcPath, String dstDirPath) {
		if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstDirPath)) {
			return false;
		}
		// If the file cannot be opened, inStream stays null and the stream overload returns false.
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(srcPath);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		}
		return unzip(inStream, dstDirPath);
	}

	public static boolean unzip(InputStream srcInStream, String dstDirPath) {
		boolean isSucceed = false;
		if (srcInStream == null || TextUtils.isEmpty(dstDirPath)) {
			return isSucceed;
		}

		File dstDirFile = null;
		// A missing destination is created along with its parents; an existing one is used as it
		// is.
		if (!(dstDirFile = new File(dstDirPath)).exists()) {
			isSucceed = dstDirFile.mkdirs();
			if (!isSucceed) {
				return isSucceed;
			}
		}

		// Reset so that only a full pass over the entries, or an archive with no entries, returns
		// true.
		isSucceed = false;
		ZipInputStream zipInStream = null;
		try {
			zipInStream = new ZipInputStream(srcInStream);
			ZipEntry zipEntry = null;
			while((zipEntry = zipInStream.getNextEntry()) != null) {
				File zipEntryFile = null;
				if (!zipEntry.isDirectory()) {
					zipEntryFile = new File(dstDirFile.getPath() + File.separator + zipEntry.getName());
					// Entry names such as ../x resolve outside dstDirFile and stop extraction with
					// false; entries already written stay on disk.
					if (!isInsideDir(dstDirFile, zipEntryFile)) {
						return false;
					}
					File zipEntryParent = zipEntryFile.getParentFile();
					if (zipEntryParent != null && !zipEntryParent.exists()) {
						zipEntryParent.mkdirs();
					}
					// createNewFile returns false when the file already exists, so extracting over
					// earlier output stops at the first entry that is already there.
					if (!(isSucceed = zipEntryFile.createNewFile())) {
						return isSucceed;
					}
				} else {
					zipEntryFile = new File(dstDirFile.getPath() + File.separator + zipEntry.getName());
					if (!isInsideDir(dstDirFile, zipEntryFile)) {
						return false;
					}
					if (!zipEntryFile.exists()) {
						isSucceed = zipEntryFile.mkdirs();
						if (!isSucceed) {
							return isSucceed;
						}
					}
					continue;
				}

				FileOutputStream zipEntryFileOutStream = null;
				try {
					zipEntryFileOutStream = new FileOutputStream(zipEntryFile);
					int read = 0;
					byte[] bufer = new byte[1024];
					// ZipInputStream.read returns -1 at the end of the current entry, not at the
					// end of the archive, so this loop copies only this entry.
					while ((read = zipInStream.read(bufer)) != -1) {
						zipEntryFileOutStream.write(bufer, 0, read);
					}
				} catch (IOException ex) {
					ex.printStackTrace();
					return false;
				} finally {
					try {
						if (zipEntryFileOutStream != null) {
							zipEntryFileOutStream.close();
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
			isSucceed = true;
		} catch (IOException ex) {
			ex.printStackTrace();
			isSucceed = false;
		} finally {
			// Also runs on the early returns inside the loop, closing the ZipInputStream and with
			// it srcInStream.
			try {
				if (zipInStream != null) {
					zipInStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return isSucceed;
	}

	/**
	 * Compares canonical paths, which resolve .. segments and symbolic links; the trailing
	 * separator stops a sibling such as /out/ab from matching /out/a.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return filePath.equals(dirPath) || filePath.startsWith(prefix);
	}

}
