package app.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class ImageResizeUtils {

    public static class ResizeBitmapTarget extends ImageViewTarget<Bitmap> {
        public ImageView imageView;

        public ResizeBitmapTarget(ImageView view) {
            super(view);
            this.imageView = view;
        }

        @Override
        public void setResource(Bitmap resource) {
            // First set the bitmap on the target view
            view.setImageBitmap(resource);
            // Scale the height so the bitmap keeps its aspect ratio at the view's current width
            int width = resource.getWidth();
            // New height is bitmap height times viewWidth/bitmapWidth; the 0.1 factors cancel out.
            // A 200x100 bitmap in a 400-wide view gives a height of 200. A view not yet laid out
            // has width 0, giving height 0.
            int newHeight = (int) ((resource.getHeight()) * ((float) (imageView.getWidth() * 0.1) / (float) (width * 0.1)));
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Assumes the view already has layout params; otherwise this throws
            // NullPointerException.
            lp.height = newHeight;
            // Apply new layout parameters
            imageView.setLayoutParams(lp);
        }
    }

}
