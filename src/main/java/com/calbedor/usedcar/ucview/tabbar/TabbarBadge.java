/*
 * Holds the package-private data for one badge: its tab id, type, text and pixel offsets.
 */
package com.calbedor.usedcar.ucview.tabbar;

public class TabbarBadge {

    int id;
    float offsetX;
    float offsetY;
    String text;
    int type;
}
