/*
 * Payload-free event: posting an instance is the whole signal.
 */
package com.calbedor.usedcar.bean.event;

import com.calbedor.ahkit.bean.BaseEvent;

public class CityChangeEvent extends BaseEvent{
	
	public CityChangeEvent() {
	}
	
}
