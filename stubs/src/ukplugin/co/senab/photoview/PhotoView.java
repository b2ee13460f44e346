/*
 * Stand-in for the PhotoView library (ukplugin.co.senab.photoview, a repackaged Chris Banes
 * PhotoView merged with a network image view), which is not available as a build dependency.
 * It builds on the app's own MCPhotoView; pinch zoom is not reproduced.
 */
package ukplugin.co.senab.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.OnLoadFinishListener;
import com.zaldevo.base.photoview.MCPhotoView;

public class PhotoView extends MCPhotoView {
    private OnLoadFinishListener loadFinishListener;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The library's obfuscated name for setImageUrl(String, ImageLoader).
     */
    public void a(String url, ImageLoader loader) {
        setImageUrl(url, loader);
    }

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        this.loadFinishListener = listener;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public void onLoadComplete(String url, Bitmap bitmap) {
        super.onLoadComplete(url, bitmap);
        if (loadFinishListener != null) {
            loadFinishListener.onLoadFinish();
        }
    }

    @Override
    protected void onTap(float x, float y) {
        super.onTap(x, y);
        if (photoTapListener != null) {
            photoTapListener.onPhotoTap(this, x / getWidth(), y / getHeight());
        }
    }
}
