/*
 * Compresses strings with GZIP, and offers a variant that removes every 0x0A byte from the
 * compressed output while recording where each one was. escapeZip compresses through zip, collects
 * the newline offsets, and writes a header of variable-length integers from i2bs: the newline
 * count, the first offset, then the gaps between consecutive offsets. The compressed bytes follow
 * with the newlines dropped. escapeUnzip parses that header with b2is, puts the newlines back into
 * a new buffer and passes it to unzip. Both escape methods print lengths and raw bytes to standard
 * output as they work.
 */
package org.apache.httpB.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtils {
	/**
	 * Byte value removed by escapeZip and restored by escapeUnzip.
	 */
	private static final byte NL = 0x0A;
	
	/**
	 * Default charset for the one-argument zip and unzip.
	 */
	private static final String encode = "utf-8";

	/**
	 * ZIP压缩
	 * @param str 要压缩的源字符串
	 * @return byte[]内容 压缩后byte内容
	 * @throws IOException
	 */
	public static byte[] zip(String str) throws IOException {
		return zip(str, encode);
	}

	/**
	 * ZIP压缩
	 * @param str 要压缩的源字符串
	 * @param encoding 字符编码
	 * @return byte[]内容 压缩后byte内容
	 * @throws IOException
	 */
	public static byte[] zip(String str, String encoding) throws IOException {
		byte[] ret = null;
		// Null or empty input yields null, not an empty GZIP stream.
		if (str != null && str.length() != 0) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = null;
			try {
				gzip = new GZIPOutputStream(out);
				gzip.write(str.getBytes(encoding));
			} finally {
				if (gzip != null) {
					gzip.close();
				}
			}
			// Read only after close, because closing finishes the deflate data and appends the
			// GZIP trailer.
			ret = out.toByteArray();
		}
		return ret;
	}
	
	/**
	 * ZIP解压
	 * @param b byte[]数组
	 * @return String 解压后的原字符串
	 * @throws IOException
	 */
	public static String unzip(byte[] b) throws IOException {
		return unzip(b, encode);
	}
	
	/**
	 * ZIP解压
	 * @param b byte[]数组
	 * @param encoding 字符编码
	 * @return String 解压后的原字符串
	 * @throws IOException
	 */
	public static String unzip(byte[] b,String encoding) throws IOException {
		String ret = null;
		// Null or empty input returns null.
		if (b != null && b.length != 0) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ByteArrayInputStream in = new ByteArrayInputStream(b);
			GZIPInputStream gunzip = null;
			try {
				gunzip = new GZIPInputStream(in);
				byte[] buffer = new byte[256];
				int n;
				// read returns -1 at end of stream, which ends the loop.
				while ((n = gunzip.read(buffer)) >= 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				if(gunzip != null ) gunzip.close();
				if(in != null ) in.close();
				if(out != null ) out.close();
			}
			try {
				ret=out.toString(encoding);
			} catch (UnsupportedEncodingException e) {
				// Wraps the checked charset error in an unchecked one.
				throw new RuntimeException("UnZip String Exception!",e);
			}
		}
		return ret;
	}

	public static byte[] escapeZip(String str) throws IOException{
		byte[] zipstr = zip(str);
		// zip returns null for a null or empty string.
		if(zipstr == null) return null;
		System.out.println("Zip-原始长度:"+zipstr.length);
		// Offsets of each 0x0A byte, in ascending order because the scan runs front to back.
		List<Integer> npos = new ArrayList<Integer>();
		for(int i=0;i<zipstr.length;i++){
			System.out.print(" "+zipstr[i]);
			if(zipstr[i]==NL)
				npos.add(i);
		}
		System.out.println();
		System.out.println("Zip-转义符数目:"+npos.size());
		if(npos.size()!=0){
			System.out.print("Zip-转义符位置:");
			for(int n1:npos)
				System.out.print("	"+n1);
			System.out.println();
			ByteBuffer bf = null;
			int n=0;
			List<byte[]> blist = new ArrayList<byte[]>(npos.size());
			
			// 转义符数目
			{
				byte[] x = i2bs(npos.size());
				n +=x.length;
				blist.add(x);
			}
			
			// 第一个转义符的偏序
			{
				byte[] x = i2bs(npos.get(0));
				n +=x.length;
				blist.add(x);
			}
			
			// 其余转义符的相对偏序
			System.out.print("Zip-转义符偏序:");
			System.out.print("	"+npos.get(0));
			for(int i=1;i<npos.size();i++){
				// Each gap is stored instead of the absolute offset, so offsets 5, 9 and 20 are
				// stored as 5, 4 and 11.
				int ralative = npos.get(i)-npos.get(i-1);
				System.out.print("	"+(ralative));
				byte[] x = i2bs(ralative);
				n +=x.length;
				blist.add(x);
			}
			System.out.println("");
			System.out.println("Zip-填充总长度:"+n);
			System.out.println("Zip-填充后总长度:"+(n+zipstr.length-npos.size()));
			// Header plus compressed bytes minus one per newline, so 100 bytes with 3 newlines and
			// a 4-byte header give 101.
			bf = ByteBuffer.allocate(n+zipstr.length-npos.size());
			
			for(byte[] x : blist) bf.put(x);
			// Copies the bytes before the first newline, then gap minus one bytes between each
			// pair of newlines, then everything after the last newline.
			bf.put(zipstr, 0, npos.get(0));
			for(int i=1;i<npos.size();i++){
				int relative = npos.get(i)-npos.get(i-1);
				bf.put(zipstr, npos.get(i-1)+1, relative-1);
			}
			bf.put(zipstr, npos.get(npos.size()-1)+1, zipstr.length-npos.get(npos.size()-1)-1);
			System.out.println("Zip-实际填充长度:"+bf.position());
			
			// The buffer is filled exactly to capacity, so its whole backing array is the result.
			zipstr = bf.array();
			for(int i=n;i<zipstr.length;i++){
				System.out.print(" "+zipstr[i]);
			}
		}else{
			System.out.println("Zip-不存在转义符,增加一位数目(0)标示:"+npos.size());
			// A literal 0 byte is a one-byte count field that b2is decodes as 0.
			ByteBuffer bf = ByteBuffer.allocate(zipstr.length+1);
			bf.put((byte)0);
			bf.put(zipstr);
			zipstr = bf.array();
		}
		return zipstr;
	}

	public static String escapeUnzip(byte[] zipstr) throws IOException{
		if(zipstr ==null || zipstr.length ==0) return null;
		// A header field ends at the next byte without bit 0x80. A field's first byte never has
		// that bit, because i2bs keeps only bits 0-5 of data there and adds 0x40. The scan starts
		// at index 1 because index 0 is the first byte of the count.
		int n=0;
		do{
			n++;
		}while((zipstr[n]&0x80)!=0);
		int countEscape = b2is(zipstr,0,n);
		System.out.println();
		System.out.println("UnZip-原始长度:"+zipstr.length);
		System.out.println("UnZip-转义符数目:"+countEscape);
		if(countEscape !=0){
			List<Integer> escapePostion = new ArrayList<Integer>(countEscape);
			// prePos is where the next field starts; after the loop, n points at the first
			// compressed byte.
			int prePos = n;
			System.out.print("UnZip-转义符偏序:");
			for(int i=0;i<countEscape;i++){
				do{
					n++;
				}while((zipstr[n]&0x80)!=0);
				
				int relative = b2is(zipstr, prePos, n-prePos);
				System.out.print("	"+relative);
				escapePostion.add(relative);
				prePos = n;
			}
			System.out.println();
			System.out.println("UnZip-拟接收长度:"+(zipstr.length-n+countEscape));
			// Remaining compressed bytes plus one slot for each restored newline.
			ByteBuffer bf = ByteBuffer.allocate(zipstr.length-n+countEscape);
			if(escapePostion.get(0) ==0) bf.put(NL);
			else{
				bf.put(zipstr, n, escapePostion.get(0));
				bf.put(NL);
				// A gap includes the newline itself, so each later run copies gap minus one bytes.
				// For example, stored 5 and 4 rebuild data bytes 0-4, NL, data bytes 5-7, NL.
				int offset = n+escapePostion.get(0);
				for(int i=1;i<escapePostion.size();i++){
					bf.put(zipstr, offset, escapePostion.get(i)-1);
					bf.put(NL);
					offset += escapePostion.get(i)-1;
				}
				bf.put(zipstr, offset, zipstr.length-offset);
			}
			System.out.println("UnZip-实际接收长度:"+bf.position());
			zipstr = bf.array();
			for(int i=0;i<zipstr.length;i++){
				System.out.print(" "+zipstr[i]);
			}	
		}else{
			System.out.println("UnZip-拟接收长度:"+(zipstr.length-n+countEscape));
			// A count of zero means the header is the single byte from escapeZip, so everything
			// after index 0 is GZIP data.
			ByteBuffer bf = ByteBuffer.allocate(zipstr.length-1);
			bf.put(zipstr,1,zipstr.length-1);
			System.out.println("UnZip-实际接收长度:"+bf.position());
			zipstr = bf.array();
			for(int i=0;i<zipstr.length;i++){
				System.out.print(" "+zipstr[i]);
			}
		}
		System.out.println();
		return unzip(zipstr);
	}
	
	/**
	 * 变长编码: 每字节低6位存数据, 首字节置0x40标记, 后续字节置0x80标记,
	 * 各字节被截去的高2位汇总到最后一个字节中
	 */
	public static byte[] i2bs(int value){
		// One byte covers values below 64, two bytes below 4096, three below 2^18 and four below
		// 2^24. Negative values take the one-byte branch and keep only their low six bits. For
		// example, 200 (0xC8) gives 0x08 and 0x30, which the flags turn into 0x48 and 0xB0.
		byte[] ba ;
		if(value <	(1<<6))
			ba = new byte[]{
					(byte)(value&0xFF&(0x3F)),	
				};
		else if(value<(1<<12))
			ba = new byte[]{
					(byte) (value&0xFF&(0x3F)),
					(byte) (((value>>8)&0xFF&(0x0F)) | (value&(0xC0))>>2),
				};
		else if(value<(1<<18))
			ba = new byte[]{
					(byte) (value&0xFF&(0x3F)),
					(byte) (((value>>8)&0xFF&(0x3F))),
					(byte) (((value>>16)&0xFF&(0x03)) | ((value&(0xC0))>>2) |(((value>>8)&(0xC0))>>4)),
				};
		else if(value<(1<<24))
			ba = new byte[]{
					(byte) (value&0xFF&(0x3F)),
					(byte) (((value>>8)&0xFF&(0x3F))),
					(byte) (((value>>16)&0xFF&(0x3F))),
					(byte)	 (((value&(0xC0))>>2) | (((value>>8)&(0xC0))>>4) |(((value>>16)&(0xC0))>>6)),
			};
		else{
			// Values of 2^24 and above get five bytes carrying no data bits, only the flags added
			// below.
			ba = new byte[5];
		}
		ba[0] |=0x40;
		for(int ii=1;ii<ba.length;ii++){
			ba[ii] |=0x80;
		}
		return ba;
	}
	
	public static int b2is(byte[] ba){
		return b2is(ba,0,ba.length);
	}
	
	public static int b2is(byte[]ba,int offset,int length){
		byte[] ib =new byte[4];
		// Reverses i2bs by field length and returns the high two bits of each byte from the last
		// byte to bits 6-7. For example, 0x48 and 0xB0 give 0x08 | (0x30 << 2) = 0xC8 = 200. The
		// 0x40 and 0x80 flags fall outside every mask. Lengths other than 1 to 4 leave ib zero, so
		// the method returns 0.
		if(length == 1){
			ib[0] = (byte)(ba[offset] & 0x3F);
		}else if(length ==2){
			ib[0] = (byte)(ba[offset] & 0x3F);
			ib[0] |= (ba[offset+1] & 0x30) << 2;
			ib[1] = (byte)(ba[offset+1] & 0x0F);
		}else if(length ==3){
			ib[0] = (byte)(ba[offset] & 0x3F);
			ib[0] |= (ba[offset+2] & 0x30) << 2;
			
			ib[1] = (byte)(ba[offset+1] & 0x3F);
			ib[1] |= (ba[offset+2] & 0x0C) << 4;
			
			ib[2] = (byte)(ba[offset+2] & 0x03);
		}else if(length ==4){
			ib[0] = (byte)(ba[offset] & 0x3F);
			ib[0] |= (ba[offset+3] & 0x30) << 2;
			
			ib[1] = (byte)(ba[offset+1] & 0x3F);
			ib[1] |= (ba[offset+3] & 0x0C) << 4;
			
			ib[2] = (byte)(ba[offset+2] & 0x3F);
			ib[2] |= (ba[offset+3] & 0x03) << 6;
			
			ib[3] = 0;
		}
		// ib holds the decoded value as four little-endian bytes.
		return b2i(ib);
	}
	
	/**
	 * 整型数字转为4字节(低位在前)
	 * @param intValue 整型数字
	 * @return 4字节数组
	 */
	public static byte[] i2b(int intValue){
		byte[] b = new byte[4];
	 	for(int i=0;i<4;i++){
	 		// Byte i holds bits 8i to 8i+7, so the least significant byte comes first.
	 		b[i] = (byte) ((intValue>>(i*8))&0xFF);
	 	}
	 	return b;
	}
	
	/**
	 * 
	 * @param b[]所有字节
	 * @param pos起始位置
	 * @return整型数字
	 */
	public static int b2i(byte[] b,int pos){
	 	int intValue=0;
	 	for(int i=pos;i<pos+4;i++){
	 		// & 0xFF keeps negative bytes from sign-extending into higher bits.
	 		intValue+=(b[i]&0xFF)<<((i-pos)*8);
	 	}
	 	return intValue;
	}
	
	/**
	 * 
	 * @param b[]所有字节
	 * @return整型数字
	 */
	public static int b2i(byte[] b){
		return b2i(b,0);
	}
	
	public static void main(String[] args) throws IOException{
		String content = "我爱中国人,中国人爱共产党!共产党爱中国人!";
		// Each pass doubles the text and appends one character, so the final text is about 1024
		// times its starting length.
		for(int i=0;i<10;i++)
			content += content+"i";
		// Round-trips the text through the escaped format and prints the result.
		System.out.println(escapeUnzip(escapeZip(content)));
	}
}
