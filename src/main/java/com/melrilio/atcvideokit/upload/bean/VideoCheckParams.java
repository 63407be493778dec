package com.melrilio.atcvideokit.upload.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of the resumable-upload check.
 */
public class VideoCheckParams {
    public String mediaid;
    public String token;
    public String userid;
    public String md5;

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("mediaid", mediaid);
        map.put("token", token);
        map.put("userid", userid);
        map.put("md5", md5);
        return map;
    }
}
