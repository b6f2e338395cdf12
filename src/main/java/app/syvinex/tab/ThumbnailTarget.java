package app.syvinex.tab;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.util.Logger;
import e.c.a.u.k.l_2;
import e.c.a.u.l.f_2;

/**
 * Image target that logs the size of the loaded thumbnail and puts the bitmap into the role image
 * view.
 */
public class ThumbnailTarget extends l_2<Bitmap> {

          public final RoleAdapter adapter;
          public final AppCompatImageView propView;

          public ThumbnailTarget(RoleAdapter adapter, AppCompatImageView propView) {

              this.adapter = adapter;
              this.propView = propView;
          }

          @Override
          public void b(@NonNull Bitmap resource, @Nullable f_2<? super Bitmap> transition) {
              Logger.debug(RoleFragment.getLogTag(), "图片的 宽：" + resource.getWidth() + " ;高：" + resource.getHeight());
              propView.setImageBitmap(resource);
          }
      }
