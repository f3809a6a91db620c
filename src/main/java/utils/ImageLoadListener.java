package utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** A Glide listener that tells the user when the image of the given kind fails to load. */
public class ImageLoadListener implements RequestListener<Drawable> {
    private final Context context;
    /** What the image is: 2 the share code. */
    private final int type;

    public ImageLoadListener(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        ToastUtils2.show(context, type == 2 ? "二维码生成失败" : "图片加载失败");
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        return false;
    }
}
