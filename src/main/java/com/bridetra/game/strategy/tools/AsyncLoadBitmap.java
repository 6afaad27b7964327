/*
 * Loads an image URL into an ImageView through the shared ImageLoader and then calls the caller's
 * ImageCallBack with the view and the bitmap. Only onLoadingComplete is overridden, so a failed or
 * cancelled load never reaches the callback.
 */
package com.bridetra.game.strategy.tools;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 异步加载图片，加载完成后在主线程回调
 */
public class AsyncLoadBitmap {

    public interface ImageCallBack {
        void imageLoad(ImageView imageView, Bitmap bitmap);
    }

    public void loadBitmap(final ImageView imageView, String url, final ImageCallBack callBack) {
        ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callBack.imageLoad(imageView, loadedImage);
            }
        });
    }
}
