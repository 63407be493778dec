/*
 * Base fragment for the album screens. It declares the operations that subclasses override:
 * clearing the selection, taking a photo, tracking the return from the camera, reloading, and
 * receiving callback interfaces. Every method here does nothing, and isComeBack always returns
 * false.
 */
package com.calbedor.uikit.album;

import androidx.fragment.app.Fragment;

import com.calbedor.uikit.album.iface.AlbumOperationIface;
import com.calbedor.uikit.album.iface.NotificationSelectedResult;

public class AbsAlbumsFragment extends Fragment {
    /**
     * 清除已经选择的图片
     */
    public void clearSelected(){

    }

    public void setNotificationSelectedResult(NotificationSelectedResult result){

    }

    public void takePhoto(String packageName, boolean label){

    }

    /**
     * 从拍照返回
     * @return
     */
    public boolean isComeBack(){
        return false;
    }

    /**
     * 从拍照返回设置
     * @param comeBack
     */
    public void setComeBack(boolean comeBack){

    }

    public void reLoad(){

    }

    public void setAlbumOperationIface(AlbumOperationIface albumOperationIface) {
    }

}
