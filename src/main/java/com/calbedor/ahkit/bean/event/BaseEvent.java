package com.calbedor.ahkit.bean.event;

/** The same event base under the name the event package uses. */
public class BaseEvent extends com.calbedor.ahkit.bean.BaseEvent {
}
