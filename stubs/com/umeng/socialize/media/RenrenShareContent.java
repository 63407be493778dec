// Stand-in for the old Umeng share API's RenrenShareContent (com.umeng.socialize.media), which no registry
// serves: the content for one platform.
package com.umeng.socialize.media;

public class RenrenShareContent extends UMediaObject {
}
