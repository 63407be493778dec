/*
 * Event object carrying a single isEdit flag for the photo-edit warning.
 */
package com.calbedor.ahkit.bean.event;

public class SellcarEditPhotoWarnEvent extends BaseEvent{
    public boolean isEdit;
}
