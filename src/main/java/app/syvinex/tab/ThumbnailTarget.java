/*
 * Glide target for role thumbnails. When the bitmap arrives, it logs the bitmap's width and height
 * under RoleFragment's tag and then sets it on the image view captured at bind time. The adapter
 * is stored alongside the view, but onResourceReady reads only the view.
 */
package app.syvinex.tab;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util.Logger;

public class ThumbnailTarget extends SimpleTarget<Bitmap> {

          public final RoleAdapter adapter;
          public final AppCompatImageView propView;

          public ThumbnailTarget(RoleAdapter adapter, AppCompatImageView propView) {

              this.adapter = adapter;
              this.propView = propView;
          }

          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
              Logger.debug(RoleFragment.getLogTag(), "图片的 宽：" + resource.getWidth() + " ;高：" + resource.getHeight());
              propView.setImageBitmap(resource);
          }
      }
