/*
 * A generic server reply: return code, message text and a typed result payload.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

/**
 * 服务器返回的数据格式
 * 
 * @param <T>
 */
public class ResponseBean<T> implements Serializable {
	/**
	 * Starts at -1, so an envelope whose code was never filled in reports isSuccess() as false.
	 */
	public int returncode = -1; // 0:正确；1xxxx:服务器处理错误；2xxxx:参数错误；
	public String message;
	public T result;

	/**
	 * returncode为0时表示请求成功
	 */
	public boolean isSuccess() {
		return returncode == 0;
	}
}
