/*
 * Holds four strings for one permission: its name, description, title and subtitle. It has only
 * getters, setters and a readable toString, with no checks or behavior.
 */
package com.calbedor.business.permission;

public class PermissionInfo {

    /**
     * Title and subtitle stay null with this constructor.
     */
    public PermissionInfo(String permissionName, String permissionDesc) {
        this.permissionName = permissionName;
        this.permissionDesc = permissionDesc;
    }

    public PermissionInfo(String permissionName, String permissionDesc, String permissionTitle, String permissionSubTitle) {
        this.permissionName = permissionName;
        this.permissionDesc = permissionDesc;
        this.permissionTitle = permissionTitle;
        this.permissionSubTitle = permissionSubTitle;
    }

    private String permissionName;
    private String permissionDesc;
    private String permissionTitle;
    private String permissionSubTitle;

    public String getPermissionDesc() {
        return permissionDesc;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermissionSubTitle() {
        return permissionSubTitle;
    }

    public String getPermissionTitle() {
        return permissionTitle;
    }

    public void setPermissionDesc(String permissionDesc) {
        this.permissionDesc = permissionDesc;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public void setPermissionSubTitle(String permissionSubTitle) {
        this.permissionSubTitle = permissionSubTitle;
    }

    public void setPermissionTitle(String permissionTitle) {
        this.permissionTitle = permissionTitle;
    }

    @Override
    public String toString() {
        // Prints null fields as the text "null", for example permissionTitle='null'.
        return "PermissionInfo{" +
                "permissionName='" + permissionName + '\'' +
                ", permissionDesc='" + permissionDesc + '\'' +
                ", permissionTitle='" + permissionTitle + '\'' +
                ", permissionSubTitle='" + permissionSubTitle + '\'' +
                '}';
    }
}
