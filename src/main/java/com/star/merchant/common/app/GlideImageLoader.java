/*
 * Adapts Glide to the image preview library's loader interface: each static image request is bound
 * to the given fragment's lifecycle, shows a fallback drawable on error, and reports the outcome
 * through the library's callback. The remaining methods pass lifecycle and memory events on to
 * Glide.
 */
package com.star.merchant.common.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.prisalin.agentapp.R;

/**
 * Glide 铺助器
 */
public class GlideImageLoader implements IZoomMediaLoader {

  @Override
  public void displayImage(Fragment fragment, String url,  ImageView imageView, final MySimpleTarget callBack) {
    // Glide.with(fragment) ties the request to that fragment, so it is paused and cleared along
    // with it; dontAnimate makes the image appear without a transition.
    RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(fragment)
        .load(url)
        .error(R.drawable.ic_default_image)
        .fitCenter()
        .dontAnimate();
    drawableRequestBuilder.listener(new RequestListener<Drawable>() {
      @Override
      public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                     DataSource dataSource, boolean isFirstResource) {
        callBack.onResourceReady();
        // Returning false leaves the event unhandled, so Glide still puts the drawable into the
        // ImageView; the callback only learns that loading finished.
        return false;
      }

      @Override
      public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The GlideException is dropped, so the callback always receives null as its failure
        // argument; returning false lets Glide show the error drawable.
        callBack.onLoadFailed(null);
        return false;
      }

    }).into(imageView);
  }


  @Override
  public void displayGifImage(Fragment fragment, String url,  ImageView imageView, final MySimpleTarget callBack) {
  }

  @Override
  public void onStop(Fragment fragment) {
    // Pauses this fragment's in-flight Glide requests.
    Glide.with(fragment).onStop();
  }


  @Override
  public void clearMemory(Context context) {
    // Empties Glide's in-memory caches for the whole app; Glide requires this call on the main
    // thread.
    Glide.get(context).clearMemory();
  }
}
