package com.calbedor.usedcar.bean.event;

import com.calbedor.ahkit.bean.BaseEvent;

/** Posted on the event bus after the user has logged in. */
public class LoginSuccessEvent extends BaseEvent {
}
