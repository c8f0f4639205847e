// Stands in for android-gif-drawable's view (pl.droidsonroids.gif.GifImageView; the library needs its
// native decoder): an ImageView that shows a GifDrawable as any drawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the library's view, this one turns no GIF resource given to it into a GifDrawable.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
