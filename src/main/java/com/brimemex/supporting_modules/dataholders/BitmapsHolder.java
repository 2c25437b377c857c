package com.brimemex.supporting_modules.dataholders;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Per-activity cache of the content images the screens show, decoded from their files.
 */
public class BitmapsHolder {

    /**
     * Weak keys let a finished activity be collected together with its holder and the bitmaps it
     * caches.
     */
    private static final Map<Activity, BitmapsHolder> holders = new WeakHashMap<>();
    private final Activity activity;
    /**
     * sizeOf counts bytes, so the cache holds up to 8 * 1024 * 1024 bytes (8 MiB) of pixels; the
     * least recently used images are dropped first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    private BitmapsHolder(Activity activity) {
        this.activity = activity;
    }

    public static BitmapsHolder findOrCreateBitmapHolder(Activity activity) {
        BitmapsHolder holder = holders.get(activity);
        if (holder == null) {
            holder = new BitmapsHolder(activity);
            holders.put(activity, holder);
        }
        return holder;
    }

    /**
     * The image of the file at path in its own size, or null when there is no such image.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            // A file that does not decode is not cached, so it is read again on each call.
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Shows the image of the file at path unscaled: as the picture of an ImageView, as the
     * background of any other view. Nothing changes when the file is no image.
     */
    public void setBitmapWithoutBound(View view, String path) {
        Bitmap bitmap = getBitmap(path);
        if (bitmap == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
        }
    }

    /**
     * Shows the image of the file at path in the ImageView, scaled to size pixels high.
     */
    public void setBitmap(ImageView imageView, String path, int size) {
        Bitmap bitmap = getBitmap(path);
        if (bitmap != null) {
            // The width keeps the aspect ratio: a 400x200 image at size 100 becomes 200x100.
            // Math.max keeps a very tall image from getting width 0.
            int width = Math.max(1, bitmap.getWidth() * size / bitmap.getHeight());
            imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, size, true));
        }
    }
}
