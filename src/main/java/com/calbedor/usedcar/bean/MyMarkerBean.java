/*
 * Two public counters, both 0 until assigned, carried as a Serializable object.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

public class MyMarkerBean implements Serializable {

	public int messageCenterCount = 0;
	public int inviteFriendsId = 0;

}
