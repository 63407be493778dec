package com.calbedor.usedcar.bean.event;

import com.calbedor.usedcar.photo.event.BaseEvent;

public class CityChangeEvent extends BaseEvent{
	
	public CityChangeEvent() {
	}
	
}
