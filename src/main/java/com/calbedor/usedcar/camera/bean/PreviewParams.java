/*
 * Plain mutable holder of four public preview setting values.
 */
package com.calbedor.usedcar.camera.bean;

public class PreviewParams {
    public float ratio;
    public int type;
    public int mode;
    public int flags;
}
