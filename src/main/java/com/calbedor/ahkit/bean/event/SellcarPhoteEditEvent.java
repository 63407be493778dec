/*
 * Event with no fields; its type alone is the signal that subscribers receive.
 */
package com.calbedor.ahkit.bean.event;

public class SellcarPhoteEditEvent extends  BaseEvent{
}
