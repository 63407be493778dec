/*
 * Splits a tab-separated sample string and prints its first field, "aaaa".
 */
package org.apache.httpB.util;

public class TestSocket {
	public static void main(String[] args) {
		String kstr = "aaaa	bbbb	cccccc";
		String[] kkk = kstr.split("\\t");
		System.out.println(kkk[0]);
	}
}
