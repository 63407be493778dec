package com.calbedor.mainlib.business.view.videoplayer.model;

/**
 * 业务数据
 */
public class VideoBizViewData {
}
