/*
 * Subclasses pass their filter to the constructor. Glide calls transform on each load, which
 * filters the whole bitmap with a fresh GPUImage on the app context.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** A Glide transformation that runs a GPUImage filter over the bitmap. */
public abstract class GpuFilterTransformation extends BitmapTransformation {
    private final GPUImageFilter filter;

    protected GpuFilterTransformation(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Each call builds its own GPUImage, so no GPUImage state carries over between bitmaps;
        // only the filter is shared.
        GPUImage gpuImage = new GPUImage(Utils.getApp());
        gpuImage.setImage(toTransform);
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied();
    }
}
