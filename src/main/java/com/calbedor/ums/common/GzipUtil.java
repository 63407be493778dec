/*
 * Gzip-compresses and decompresses byte arrays and files with java.util.zip. Every variant goes
 * through compressStream or decompressStream, which copy in 1024-byte chunks. File variants write
 * next to the source: compression appends ".gz" to the path and decompression removes ".gz". Both
 * delete the source afterwards unless delSrc is false. The String overloads only wrap the path in
 * a File.
 */
package com.calbedor.ums.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip 工具类实现对字节数组、文件压缩 以及字节数组 对文件的解压
 * 
 */
public class GzipUtil {
	public static final String GZIP_SUFFIX = ".gz";
	public static final int BUFFER_SIZE = 1024;

	/**
	 * 压缩字节数组
	 * 
	 * @param data
	 *            待压缩数据
	 * @return byte[] 压缩后的数据
	 */
	public static byte[] compressBytes(byte[] data) throws Exception {
		// Reads the complete result only after compressStream has finished, which has already
		// written the gzip trailer.
		byte[] result = null;
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		compressStream(is, os);
		result = os.toByteArray();
		// compressStream has already closed os through the gzip stream. These calls have no
		// further effect on in-memory streams.
		os.flush();
		os.close();
		is.close();
		return result;
	}

	/**
	 * 压缩文件并删除原始文件
	 * 
	 * @param fileSrc
	 *            待压缩文件
	 */
	public static void compressFile(File fileSrc) throws Exception {
		compressFile(fileSrc, true);
	}

	/**
	 * 压缩文件
	 * 
	 * @param fileSrc
	 *            待压缩文件
	 * @param delSrc
	 *            是否删除原始文件
	 */
	public static void compressFile(File fileSrc, boolean delSrc) throws Exception {
		// The target "<path>.gz" is created or overwritten.
		FileInputStream in = new FileInputStream(fileSrc);
		FileOutputStream out = new FileOutputStream(fileSrc.getPath() + GZIP_SUFFIX);
		try {
			compressStream(in, out);
			out.flush();
		} finally {
			in.close();
			out.close();
		}
		// Reached only when compression did not throw. The result of delete is ignored.
		if (delSrc) {
			fileSrc.delete();
		}

	}

	/**
	 * 压缩流
	 * 
	 * @param ins
	 *            输入流
	 * @param os
	 *            输出流
	 */
	public static void compressStream(InputStream ins, OutputStream os) throws Exception {
		// Closing gos at the end also closes os, so the callers' later close is a second, harmless
		// close.
		GZIPOutputStream gos = new GZIPOutputStream(os);
		int count;
		byte data[] = new byte[BUFFER_SIZE];
		// read returns -1 at end of input, and the last chunk can be shorter than BUFFER_SIZE, so
		// only count bytes are written.
		while ((count = ins.read(data, 0, BUFFER_SIZE)) != -1) {
			gos.write(data, 0, count);
		}
		// finish writes the gzip trailer. Without it the output would be an incomplete gzip
		// stream.
		gos.finish();
		gos.flush();
		gos.close();
	}

	/**
	 * 压缩文件并删除原始文件
	 * 
	 * @param pathname
	 *            待压缩文件路径
	 */
	public static void compressFile(String pathname) throws Exception {

		compressFile(pathname, true);
	}

	/**
	 * 压缩文件
	 * 
	 * @param pathname
	 *            待压缩文件路径
	 * @param delSrc
	 *            是否删除原始文件
	 */
	public static void compressFile(String pathname, boolean delSrc) throws Exception {

		File fileSrc = new File(pathname);
		compressFile(fileSrc, delSrc);
	}

	/**
	 * 解压字节数组
	 * 
	 * @param data
	 *            待解压数据
	 * @return byte[] 解压后的数据
	 */
	public static byte[] decompressBytes(byte[] data) throws Exception {
		byte[] result = null;

		ByteArrayInputStream is = new ByteArrayInputStream(data);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		decompressStream(is, os);
		result = os.toByteArray();
		os.flush();
		os.close();
		is.close();

		return result;
	}

	/**
	 * 解压文件并删除原始文件
	 * 
	 * @param fileSrc
	 *            待解压文件
	 */
	public static void decompressFile(File fileSrc) throws Exception {
		decompressFile(fileSrc, true);
	}

	/**
	 * 解压文件
	 * 
	 * @param fileSrc
	 *            待解压文件
	 * @param delSrc
	 *            是否删除原始文件
	 */
	public static void decompressFile(File fileSrc, boolean delSrc) throws Exception {

		FileInputStream in = new FileInputStream(fileSrc);
		// For example, "data.txt.gz" becomes "data.txt".
		File fileDest = new File(fileSrc.getPath().replace(GZIP_SUFFIX, ""));
		FileOutputStream out;
		try {
			// If the target cannot be opened, the input is closed before rethrowing so no handle
			// leaks.
			out = new FileOutputStream(fileDest);
		} catch (Exception e) {
			in.close();
			throw e;
		}
		// Marks success. On any failure the partly written target is deleted, so no truncated
		// output is left behind.
		boolean done = false;
		try {
			decompressStream(in, out);
			out.flush();
			done = true;
		} finally {
			try {
				in.close();
			} finally {
				out.close();
				if (!done) {
					fileDest.delete();
				}
			}
		}
		
		// The source is deleted only after a complete decompression.
		if (delSrc) {
			fileSrc.delete();
		}

	}

	/**
	 * 解压流
	 * 
	 * @param ins
	 *            输入流
	 * @param os
	 *            输出流
	 */
	public static void decompressStream(InputStream ins, OutputStream os) throws Exception {

		// The constructor reads the gzip header, so input that is not gzip fails here before
		// anything is written.
		GZIPInputStream gis = new GZIPInputStream(ins);
		int count;
		byte data[] = new byte[BUFFER_SIZE];
		while ((count = gis.read(data, 0, BUFFER_SIZE)) != -1) {
			os.write(data, 0, count);
		}
		// This also closes ins. os is left open for the caller to close.
		gis.close();
	}

	/**
	 * 解压文件并删除原始文件
	 * 
	 * @param pathname
	 *            待解压文件路径
	 */
	public static void decompressFile(String pathname) throws Exception {
		decompressFile(pathname, true);
	}

	/**
	 * 解压文件
	 * 
	 * @param pathname
	 *            待解压文件路径
	 * @param delSrc
	 *            是否删除原始文件
	 */
	public static void decompressFile(String pathname, boolean delSrc) throws Exception {
		File fileSrc = new File(pathname);
		decompressFile(fileSrc, delSrc);
	}

}
