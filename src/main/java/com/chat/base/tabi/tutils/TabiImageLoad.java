package com.chat.base.tabi.tutils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.chat.base.tabi.R;

import g.c.a.b;
import g.c.a.n.a.c.m_2;
import g.c.a.o.p.j_2;
import g.c.a.o.r.d.k_2;
import g.c.a.o.r.d.z;
import g.c.a.o.r.f.c;
import g.c.a.q.a;
import g.c.a.s.h_2;
import app.util.FrameTransformation;

/**
 * Static helpers that load images into an ImageView, each with its own placeholder and
 * transformation set; every call swallows and prints load errors so a bad context or URL never
 * throws to the caller.
 */
public final class TabiImageLoad extends a {

    /**
     *
     * @param context 上下文
     * @param url
     * @param imageView
     */
    public static void loadImage(final Context context, String url, ImageView imageView) {
		try {
			// Each network load uses a 10 * 1000 = 10000 millisecond timeout, with the default
			// image shown while loading and on error.
			b.t(context).s(url).d0(10 * 1000)
					.h(R.mipmap.image_default)
					.U(R.mipmap.image_default)
					.v0(imageView);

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
            b.t(context).r(path).d0(10 * 1000)
                    .h(R.mipmap.image_placeholder)
                    .E0(c.k())
                    .a(h_2.k0(new k_2()))
                    .v0(imageView);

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
            b.t(context).s(path).d0(10 * 1000)
                    .h(R.mipmap.image_fade_placeholder)
                    .U(R.mipmap.image_fade_placeholder)
                    .E0(c.k())
                    .f(j_2.a_4)
                    .a(h_2.k0(new k_2()))
                    .v0(imageView);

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
            b.t(context).s(path).d0(10 * 1000)
                    .h(R.mipmap.image_placeholder)
                    .U(R.mipmap.image_placeholder)
                    .a(h_2.k0(new i.a.a.a.b(5, 10)))
                    .v0(imageView);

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
            b.t(context).s(path).d0(10 * 1000)
                    .h(R.mipmap.image_placeholder)
                    .U(R.mipmap.image_placeholder)
                    .v0(imageView);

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
            b.t(context).s(path).d0(10 * 1000)
                    .h(R.mipmap.image_placeholder)
                    .U(R.mipmap.image_placeholder)
                    .a(new h_2().i0(new g.c.a.o.r.d.i_2()))
                    .f(j_2.a_4)
                    .v0(imageView);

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
            b.t(context).r(resid).v0(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片加载 角标所有圆角都进行变圆角
     * @param context
     * @param path imageview 图片链接
     * @param imageView
     * @param upperLeftRadius 圆角的幅度
     */
    public static void loadRoundedImage(final Context context, final String path, final ImageView imageView, int upperLeftRadius) {
        try {
            b.t(context).s(path).d0(10 * 1000)
                    .h(R.mipmap.image_placeholder)
                    .U(R.mipmap.image_placeholder)
                    .a(new h_2().i0(new g.c.a.o.r.d.i_2(),new z(upperLeftRadius)))
                    .v0(imageView);

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * 图片加载 角标所有圆角都进行变圆角
     * @param context
     * @param path imageview 图片链接
     * @param imageView
     * @param upperLeftRadius 圆角的幅度
     */
    public static void loadRoundedImageOriginalSize(final Context context, final String path, final ImageView imageView, int upperLeftRadius) {
        try {
            b.t(context).s(path).d0(10 * 1000)
                    .T(Integer.MIN_VALUE,Integer.MIN_VALUE)
                    .h(R.mipmap.image_placeholder)
                    .U(R.mipmap.image_placeholder)
                    .a(new h_2().i0(new g.c.a.o.r.d.i_2(),new z(upperLeftRadius)))
                    .v0(imageView);

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public static void loadWebpResource(Context context, final ImageView imageView, @DrawableRes @RawRes final int resid) {
        // Loading into a destroyed or finishing Activity is avoided by returning early; other
        // contexts are used as given.
        if(context instanceof Activity) {
            Activity activity = ((Activity) context);
            if (activity.isDestroyed() || activity.isFinishing()) return;
        }
        try {
            // Animated WebP frames get a FrameTransformation with both arguments zero.
            b.t(context).r(resid)
                    .S(WebpDrawable.class, new m_2(new FrameTransformation(0, 0)))
                    .v0(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
