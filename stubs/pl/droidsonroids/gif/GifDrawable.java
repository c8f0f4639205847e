// Stands in for android-gif-drawable's drawable (pl.droidsonroids.gif.GifDrawable; the library needs its
// native decoder). It decodes the GIF resource in Java with Glide's GIF decoder and, while playing, shows
// its frames one after another at their delays, looping; a resource that is a still picture shows as one
// frame. Playing starts at once, as the library's does; stop() holds the current frame.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class GifDrawable extends Drawable implements Animatable, Runnable {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final StandardGifDecoder decoder;
    private Bitmap frame;
    private boolean playing;

    public GifDrawable(Resources res, int id) throws IOException {
        byte[] data;
        try (InputStream in = res.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        }
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header.getStatus() == GifDecoder.STATUS_OK && header.getNumFrames() > 0) {
            decoder = new StandardGifDecoder(new FrameMemory(), header, ByteBuffer.wrap(data));
            decoder.advance();
            frame = decoder.getNextFrame();
        } else {
            decoder = null;
            // Still pictures that are not GIFs are accepted here through BitmapFactory, whereas
            // the library's GifDrawable rejects data that isn't a GIF by throwing a
            // GifIOException.
            frame = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        if (frame == null) {
            throw new IOException("resource " + id + " is not a picture");
        }
        start();
    }

    @Override
    public void start() {
        if (playing) {
            return;
        }
        playing = true;
        if (decoder != null && decoder.getFrameCount() > 1) {
            scheduleSelf(this, SystemClock.uptimeMillis() + decoder.getNextDelay());
        }
    }

    @Override
    public void stop() {
        playing = false;
        unscheduleSelf(this);
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isRunning() {
        return playing;
    }

    /** Shows the next frame and schedules the one after. */
    @Override
    public void run() {
        if (!playing) {
            return;
        }
        decoder.advance();
        Bitmap next = decoder.getNextFrame();
        if (next != null) {
            frame = next;
            invalidateSelf();
        }
        // This reschedules after every frame with no end, so the loop count in the GIF is ignored,
        // unlike the library, which stops once that count is reached.
        scheduleSelf(this, SystemClock.uptimeMillis() + decoder.getNextDelay());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Memory for the decoder: a frame handed back is freed; an array handed back is kept for the next request of its size. */
    private static final class FrameMemory implements GifDecoder.BitmapProvider {
        private byte[] spareBytes;
        private int[] spareInts;

        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
            bitmap.recycle();
        }

        @Override
        public byte[] obtainByteArray(int size) {
            byte[] bytes = spareBytes != null && spareBytes.length == size ? spareBytes : new byte[size];
            spareBytes = null;
            return bytes;
        }

        @Override
        public void release(byte[] bytes) {
            spareBytes = bytes;
        }

        @Override
        public int[] obtainIntArray(int size) {
            int[] ints = spareInts != null && spareInts.length == size ? spareInts : new int[size];
            spareInts = null;
            return ints;
        }

        @Override
        public void release(int[] array) {
            spareInts = array;
        }
    }
}
