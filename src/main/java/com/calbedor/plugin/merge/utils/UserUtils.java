/*
 * Reports login as true only when UserHelper has a user with a positive id.
 */
package com.calbedor.plugin.merge.utils;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

public class UserUtils {

	public static boolean isLogined() {
		User user = UserHelper.getUser();
		if (user == null) return false;
		return user.getUserId() > 0;
	}
}
