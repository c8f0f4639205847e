// Part of the ImagePicker stand-in (com.lzy.imagepicker): the loader the picker uses when the app sets
// none. It decodes the local file, scaled down by powers of two to fit the bounds.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class FileImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while ((width > 0 && options.outWidth / (sample * 2) >= width)
                || (height > 0 && options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
