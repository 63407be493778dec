/*
 * Carries the parameters for a resumable small-video upload and turns them into a query-string
 * upload URL. The second constructor copies media, user and token from a VideoCheckParams, so
 * values from a check request carry over unchanged.
 */
package com.melrilio.atcvideokit.upload.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VideoUploadParams {
    private final String UPLOAD_PATH = "/api/media/smallvideo/resume/upload";

    public String mediaid;
    public String userid;
    public String token;
    /**
     * Upload offset kept as text; it starts at "0", and the copying constructor leaves it there,
     * so any other offset must be set afterwards.
     */
    public String range = "0";

    public VideoUploadParams() {

    }

    public VideoUploadParams(VideoCheckParams checkParams) {
        this.mediaid = checkParams.mediaid;
        this.userid = checkParams.userid;
        this.token = checkParams.token;
    }

    /**
     * Builds base + path + "?" and then appends each toMap entry as key=value followed by '&';
     * entry order follows HashMap iteration, not the order of the put calls.
     */
    public String getUploadUrl(String baseDomain) {
        StringBuilder builder = new StringBuilder(baseDomain);
        builder.append(UPLOAD_PATH);
        builder.append("?");
        Map<String, String> map = toMap();
        Set<Map.Entry<String, String>> entrys = map.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            builder.append("&");
        }
        // Removes the trailing '&'; toMap always returns four entries, so the last character is
        // always that separator.
        builder.deleteCharAt(builder.length() -1);
        return builder.toString();
    }


    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("mediaid", mediaid);
        map.put("userid", userid);
        map.put("token", token);
        map.put("range", range);
        return map;
    }
}
