/*
 * Marker event type with no extra fields of its own.
 */
package com.calbedor.usedcar.bean.event;

import com.calbedor.ahkit.bean.BaseEvent;

public class UpdateUserHeadEvent extends BaseEvent {
}
