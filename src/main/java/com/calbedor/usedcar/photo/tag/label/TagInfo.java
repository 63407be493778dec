package com.calbedor.usedcar.photo.tag.label;

import java.io.Serializable;

/**
 * One label on a photo: its text and type, which side of the anchor dot it points to, the anchor
 * as a share of the photo width (pic_x, pic_y), and the margins that place its view in the page.
 */
public class TagInfo implements Serializable {
    public enum Direction {
        Left, Right
    }

    public int bid;
    public String bname;
    public int tagType;
    public Direction direct = Direction.Left;
    public float pic_x;
    public float pic_y;
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;
}
