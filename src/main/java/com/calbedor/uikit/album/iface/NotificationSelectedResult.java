package com.calbedor.uikit.album.iface;

import java.util.ArrayList;

/** Told of the picker's result: the chosen paths and whether they come from the camera. */
public interface NotificationSelectedResult {
    void onResult(ArrayList<String> paths, boolean isTakePhoto);
}
