package com.calbedor.usedcar.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博分享回调页
 */
public class WBShareActivity extends WBShareCallBackActivity {}
