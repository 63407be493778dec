/*
 * Plain holder pairing a topic id with its display title, both supplied through the constructor.
 */
package com.calbedor.usedcar.video;

import com.calbedor.usedcar.IKeepBean;

/**
 * 视频添加话题
 *
 */

public class VideoTopicBean implements IKeepBean {
    public String topicId;
    public String title;

    public VideoTopicBean(String topicId, String title) {
        this.topicId = topicId;
        this.title = title;
    }
}
