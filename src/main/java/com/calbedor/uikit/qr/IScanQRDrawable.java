package com.calbedor.uikit.qr;

import android.view.View;

import androidx.annotation.DrawableRes;

/**
 * Lets a host replace the album and flash icons and the album action. These are applied after the
 * view is laid out.
 */
public interface IScanQRDrawable {

    /**
     * 扫描图片框点击位置的drawableID
     * @return 返回资源id
     */
    @DrawableRes
    public int getScanPhotoDrawableID();

    /**
     * 扫描图片框点击位置的点击事件
     * @return 具体自己实现相册
     */
    public View.OnClickListener getScanPhotoClick();

    /**
     * 扫描闪光灯打开状态显示
     * @return 返回打开的资源id
     */
    @DrawableRes
    public int getScanFlashLightOnDrawableID();

    /**
     * 扫描灯光关闭状态的显示
     * @return 返回关闭的资源id
     */
    @DrawableRes
    public int getScanFlashLightOffDrawableID();
}
