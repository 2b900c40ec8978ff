/*
 * Static Glide helpers that load a URL or drawable resource into an ImageView with preset
 * placeholders, error images, timeouts and transforms. Each call builds one Glide request bound to
 * the given context and starts it with into. Any exception raised while building or starting the
 * request is printed and swallowed, so a bad context does not crash the caller. The class extends
 * AppGlideModule but overrides none of its methods.
 */
package com.chat.base.tabi.tutils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.chat.base.tabi.R;

import app.util.FrameTransformation;

import jp.wasabeef.glide.transformations.BlurTransformation;

public final class TabiImageLoad extends AppGlideModule {

    /**
     *
     * @param context 上下文
     * @param url
     * @param imageView
     */
    public static void loadImage(final Context context, String url, ImageView imageView) {
		try {
			// The timeout is 10 * 1000 = 10000 milliseconds, and the same default image shows both
			// while loading and on failure.
			Glide.with(context).load(url).timeout(10 * 1000)
					.error(R.mipmap.image_default)
					.placeholder(R.mipmap.image_default)
					.into(imageView);

		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

    /**
     * 加载本地资源图片
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadResourceImage(final Context context, @DrawableRes @RawRes final int path, final ImageView imageView) {
        try {
            // Loads a drawable or raw resource id, cross-fades it in and crops it to a circle.
            // Only a failure image is set; there is no placeholder.
            Glide.with(context).load(path).timeout(10 * 1000)
                    .error(R.mipmap.image_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageView);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * 加载图片,带淡入
     *
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadImageWithFade(final Context context, final String path, final
                                         ImageView imageView) {
        try {
            // Crops the loaded image to a circle, and DiskCacheStrategy.ALL caches both the source
            // data and the cropped result on disk.
            Glide.with(context).load(path).timeout(10 * 1000)
                    .error(R.mipmap.image_fade_placeholder)
                    .placeholder(R.mipmap.image_fade_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageView);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 加载图片并且模糊化
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadBlurredImage(final Context context, final String path, final
                                        ImageView imageView) {
        try {
            Glide.with(context).load(path).timeout(10 * 1000)
                    .error(R.mipmap.image_placeholder)
                    .placeholder(R.mipmap.image_placeholder)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(5, 10)))
                    .into(imageView);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 加载图片不进行任何特殊操作
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadImagePlain(final Context context, final String path, final
                                      ImageView imageView) {
        try {
            // Loads with only the timeout and the shared placeholder and error image, with no
            // transform or transition.
            Glide.with(context).load(path).timeout(10 * 1000)
                    .error(R.mipmap.image_placeholder)
                    .placeholder(R.mipmap.image_placeholder)
                    .into(imageView);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 加载图片并圆化
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadCircleImage(final Context context, final String path, final
                                       ImageView imageView) {
        try {
            // The only transform applied is CenterCrop, which fills the view and trims the
            // overflow. Both the source and the cropped result are cached on disk.
            Glide.with(context).load(path).timeout(10 * 1000)
                    .error(R.mipmap.image_placeholder)
                    .placeholder(R.mipmap.image_placeholder)
                    .apply(new RequestOptions().transform(new CenterCrop()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 直接加载图片到控件
     * @param context
     * @param imageView
     * @param resid   资源id
     */
    public static void loadResourceDirect(Context context, final ImageView imageView, @DrawableRes @RawRes final int resid) {
        try {
            // A bare request with no timeout, placeholder or transform. Only Exception is caught
            // here, not other Throwables.
            Glide.with(context).load(resid).into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片加载 角标所有圆角都进行变圆角
     * @param context
     * @param path imageview 图片链接
     * @param imageView
     * @param radius 圆角的幅度
     */
    public static void loadRoundedImage(final Context context, final String path, final ImageView imageView, int radius) {
        try {
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // bitmap that matches the view. The radius is in pixels.
            Glide.with(context).load(path).timeout(10 * 1000)
                    .error(R.mipmap.image_placeholder)
                    .placeholder(R.mipmap.image_placeholder)
                    .apply(new RequestOptions().transform(new CenterCrop(),new RoundedCorners(radius)))
                    .into(imageView);

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * 图片加载 角标所有圆角都进行变圆角
     * @param context
     * @param path imageview 图片链接
     * @param imageView
     * @param radius 圆角的幅度
     */
    public static void loadRoundedImageOriginalSize(final Context context, final String path, final ImageView imageView, int radius) {
        try {
            Glide.with(context).load(path).timeout(10 * 1000)
                    .override(Integer.MIN_VALUE,Integer.MIN_VALUE)
                    .error(R.mipmap.image_placeholder)
                    .placeholder(R.mipmap.image_placeholder)
                    .apply(new RequestOptions().transform(new CenterCrop(),new RoundedCorners(radius)))
                    .into(imageView);

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public static void loadWebpResource(Context context, final ImageView imageView, @DrawableRes @RawRes final int resid) {
        // Glide.with rejects a destroyed Activity, so the method returns early when the Activity
        // is destroyed or finishing.
        if(context instanceof Activity) {
            Activity activity = ((Activity) context);
            if (activity.isDestroyed() || activity.isFinishing()) return;
        }
        try {
            // optionalTransform applies the frame transformation to each frame of an animated
            // WebP. Other drawable types load untouched instead of failing.
            Glide.with(context).load(resid)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new FrameTransformation(0, 0)))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
