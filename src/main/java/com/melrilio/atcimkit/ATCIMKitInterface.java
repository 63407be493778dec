package com.melrilio.atcimkit;

import io.rong.imlib.model.UserInfo;

/**
 * What the IM kit asks of the app that hosts it (given to ATCIMKitManager.init): the signed-in
 * user's own profile, which the kit puts on the messages it sends.
 */
public interface ATCIMKitInterface {
    /** Name and portrait of the user connected as imUserId, or null while the app has none. */
    UserInfo getMyUserInfo(String imUserId);
}
