package com.star.merchant.common.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e.a.h;
import com.bumptech.glide.e.g;
import com.bumptech.glide.i;
import com.bumptech.glide.load.b.q;
import com.previewlibrary.a.b;
import com.prisalin.agentapp.R;

/**
 * Glide 铺助器
 */
public class GlideImageLoader implements com.previewlibrary.a.a_2 {

  @Override
  public void a(Fragment fragment, String url,  ImageView imageView, final b callBack) {
    i<Drawable> drawableRequestBuilder = c_2.a(fragment)
        .a(url)
        .b(R.drawable.ic_default_image)
        .j()
        .h();
    drawableRequestBuilder.a(new g<Drawable>() {
      @Override
      public boolean onResourceReady(Drawable resource, Object model, h<Drawable> target,
                                     com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        callBack.a();
        return false;
      }

      @Override
      public boolean onLoadFailed(q e, Object model, h<Drawable> target, boolean isFirstResource) {
        callBack.a(null);
        return false;
      }

    }).a(imageView);
  }


  @Override
  public void b(Fragment fragment, String url,  ImageView imageView, final b callBack) {
  }

  @Override
  public void a(Fragment fragment) {
    c_2.a(fragment).d();
  }


  @Override
  public void a(Context context) {
    c_2.a(context).f();
  }
}
