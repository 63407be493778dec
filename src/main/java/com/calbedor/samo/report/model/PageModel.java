/*
 * Converts between a bare JSON array of page objects and a List of Page, unlike DataStore, which
 * reads pages wrapped in a returncode/result response.
 */
package com.calbedor.samo.report.model;

import com.calbedor.samo.report.bean.Page;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PageModel {

    /**
     * Invalid JSON returns null; entries that fail Page.parse are skipped, so the list can be
     * shorter than the array.
     */
    public static List<Page> parse(byte[] data){
        try {
            JSONArray array = new JSONArray(new String(data));
            List<Page> list = new ArrayList<Page>();
            for(int i=0;i<array.length();i++){
                Page p = Page.parse(array.getJSONObject(i));
                if(p!=null){
                    list.add(p);
                }
            }
            return list;
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * A null or empty list returns null rather than an empty array; the bytes use the platform
     * default charset.
     */
    public static byte[] parse(List<Page> list){

        if(list!=null&&list.size()!=0){
             JSONArray array = new JSONArray();
             for(Page p:list){
                 JSONObject json = p.parse();
                 array.put(json);
             }
            return array.toString().getBytes();
        }

        return null;
    }

}
