/*
 * Integer constants for the picker's selection mode, single or multiple, each with or without a
 * camera option. The IntDef lets lint check that only these four values reach an int annotated
 * with SelectType.
 */
package com.calbedor.uikit.album;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({SelectType.SINGLE_SELECT_TYPE, SelectType.MULTI_SELECT_TYPE, SelectType.MULTI_SELECT_CAMERA_TYPE, SelectType.SINGLE_SELECT_CAMERA_TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface SelectType {
    /**
     * 单选
     */
    int SINGLE_SELECT_TYPE = 0;

    /**
     * 多选
     */
    int MULTI_SELECT_TYPE = 1;

    /**
     * 多选拍照
     */
    int MULTI_SELECT_CAMERA_TYPE = 2;

    /**
     * 单选拍照
     */
    int SINGLE_SELECT_CAMERA_TYPE = 3;

}
