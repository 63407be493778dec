package com.calbedor.usedcar.bean.event;

import com.calbedor.ahkit.bean.event.BaseEvent;

/**
 * 对比结束事件，finish弹出框
 *
 */
public class ContrastFinishEvent extends BaseEvent {
}
