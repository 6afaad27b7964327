/*
 * Static pass-through to the shared ImageLoader singleton with explicit options and listener; the
 * loader must already be initialised, as GameStrategyApplication.onCreate does.
 */
package com.bridetra.game.strategy.bitmap;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderHelper {

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options,
            ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }
}
