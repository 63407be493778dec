package com.calbedor.advertsdk.common.gif;

import android.content.Context;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Makes the views ad gifs play in and loads a local gif file into one.
 */
public interface IGifManager {

    ImageView getGifView(Context context);

    void setLocalGif(ImageView gifView, String gifPath) throws IOException;
}
