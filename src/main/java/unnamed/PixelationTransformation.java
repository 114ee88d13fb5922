/*
 * Glide transformation that runs the GPUImage pixelation filter with a given pixel size. Equality,
 * hashCode and the disk cache key all derive from pixel, so Glide treats transformations with the
 * same size as interchangeable and caches different sizes apart.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

public class PixelationTransformation extends GpuFilterTransformation {

    private static final String transformationId = "jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation.1";
    private static final int VERSION = 1;

    private final float pixel;

    public PixelationTransformation() {
        this(10.0f);
    }

    public PixelationTransformation( float pixel) {
        super(new GPUImagePixelationFilter());
        this.pixel = pixel;
        ((GPUImagePixelationFilter) getFilter()).setPixel(pixel);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PixelationTransformation && ((PixelationTransformation) o).pixel == pixel;
    }

    @Override
    public int hashCode() {
        // Pixel is scaled by ten before truncating, so 2.5 adds 25; equal pixels always give equal
        // hashes, as equals requires.
        return 1525023660 + (int) (this.pixel * 10);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((transformationId + pixel).getBytes(Key.CHARSET));
    }

    @Override
    public String toString() {
        return "PixelationFilterTransformation(pixel=" + pixel + ")";
    }
}
