package com.calbedor.usedcar.bean.event;

/**
 * The brand hint event under the name the car lists post and read; the old home list reads it
 * under ahkit's name, so it is that event: one class, and a post reaches both readers.
 */
public class BrandHintEvent extends com.calbedor.ahkit.bean.event.BrandHintEvent {
}
