/*
 * Carries one filter's label, the titles of its chosen values and the request key/value pairs they
 * map to. Both setters replace the title list and the map as a whole rather than adding to them.
 * format renders everything as one readable line.
 */
package com.calbedor.ucfilter.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 筛选条件结果返回
 *
 */
public class FilterResult implements Serializable{
	/**筛选项标题*/
	public String title;
	/**筛选项值标题*/
	public List<String> titleValue;
	/**筛选结果数据Map，key:参数key，value:参数value*/
	public Map<String, String> keyValue;

	public FilterResult(){}
	public FilterResult(String title){
		this.title=title;
	}
	/**设置筛选结果数据*/
	public void setTitleAndPair(String title,String key,String val){
		if (!TextUtils.isEmpty(title)) {
			if (titleValue == null) {
				titleValue = new ArrayList<String>();
			}
			titleValue.clear();
			titleValue.add(title);
		} else {
			titleValue = null;
		}
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
			keyValue = null;
		} else {
			if (keyValue == null) {
				keyValue = new HashMap<String, String>();
			}
			keyValue.clear();
			keyValue.put(key, val);
		}
	}
	/**设置筛选结果数据*/
	public void setTitleAndMap(String title,Map<String,String> map){
		if(!TextUtils.isEmpty(title)){
			if (titleValue == null) {
				titleValue = new ArrayList<String>();
			}
			titleValue.clear();
			titleValue.add(title);
		}else{
			titleValue=null;
		}
		if(map==null||map.isEmpty()){
			keyValue=null;
		}else{
			if(keyValue==null){
				keyValue=new HashMap<String,String>();
			}
			keyValue.clear();
			keyValue.putAll(map);
		}
	}
	/**
	 * Example: title "T", titleValue [a,b] and keyValue {k=v} give "T:[a,b]-->{k:v;}" followed by
	 * a newline. A null title is appended as "null". Pairs follow HashMap iteration order, so
	 * their order is not fixed.
	 */
	public String format(){
		StringBuilder sb=new StringBuilder();
		sb.append(title);
		sb.append(":[");
	   	if(titleValue!=null&&titleValue.size()>0){
			 for (int i = 0; i <titleValue.size() ; i++) {
				 if(i!=0){
					sb.append(",");
				}
				 sb.append(titleValue.get(i));
			 }
	   	}
		sb.append("]-->{");
		if(keyValue!=null&&!keyValue.isEmpty()){
			Set<Entry<String,String>>entrySet = keyValue.entrySet();
			for (Iterator<Entry<String, String>> iterator = entrySet.iterator(); iterator
					.hasNext();) {
				Entry<String, String> entry = iterator.next();
				sb.append(entry.getKey());
				sb.append(":");
				sb.append(entry.getValue());
				sb.append(";");
			}
		}
		sb.append("}\n");
		return sb.toString();
	}
}
