/*
 * A plain holder for one permission row. It carries the text shown in the list (name, desc), the
 * text passed to the detail screen (title, descSub), the Android permission strings to check, and
 * a mutable granted flag that the list screen rewrites on each resume and the adapter reads to
 * pick the status label.
 */
package com.calbedor.usedcar.uccontent.permission;

public class PermissionBean {
    private String name; // 权限名称
    private String desc; // 用途介绍

    private String title;
    private String descSub;
    /**
     * Stored by reference through the constructor and setter, so callers share the same array.
     */
    private String[] permissions;
    private boolean granted;


    public PermissionBean(String name, String desc, String[] permissions, String title, String descSub) {
        this.name = name;
        this.desc = desc;
        this.permissions = permissions;
        this.title = title;
        this.descSub=descSub;
    }

    public String getDescSub() {
        return descSub;
    }

    public void setDescSub(String descSub) {
        this.descSub = descSub;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    /**
     * Leaves every field null and granted false.
     */
    public PermissionBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
