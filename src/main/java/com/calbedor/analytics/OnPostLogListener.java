package com.calbedor.analytics;

import com.calbedor.analytics.utils.LogFile;

/**
 * 初始化时置入的监听器，用于将分析器收集到的日志信息交给外部实现
 */
public interface OnPostLogListener {
	/**
	 * 
	 * @param key:日志的文件目录
	 * @param files:日志文件
	 * @return 将外部组合好的日志数据返回 ，当前需要的格式为json
	 */
	public byte[] postData(String key,LogFile files);
}
