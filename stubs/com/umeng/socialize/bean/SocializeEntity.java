// Stand-in for the old Umeng share API's SocializeEntity (com.umeng.socialize.bean), which no
// registry serves: the share session handed to post listeners, named by its descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }
}
