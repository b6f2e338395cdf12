/*
 * Wraps Glide in a two-step builder. with() binds a RequestManager to the context, load() keeps
 * the request for the url, and into() starts that request on the view.
 */
package app.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.graphics.drawable.Drawable;

/**
 * Loads an image url into a view through Glide.
 */
public class ImageLoader {
    private final RequestManager requests;
    private RequestBuilder<Drawable> request;

    private ImageLoader(Context context) {
        requests = Glide.with(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        request = requests.load(url);
        return this;
    }

    /**
     * load() must be called first, because request is null until then.
     */
    public void into(ImageView view) {
        request.into(view);
    }
}
