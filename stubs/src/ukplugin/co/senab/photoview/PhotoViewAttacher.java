/*
 * Stand-in for the PhotoView library (ukplugin.co.senab.photoview, a repackaged Chris Banes
 * PhotoView), which is not available as a build dependency. Only the listener type the app uses.
 */
package ukplugin.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

    /**
     * A tap on the photo; x and y are fractions (0..1) of the view's width and height.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
