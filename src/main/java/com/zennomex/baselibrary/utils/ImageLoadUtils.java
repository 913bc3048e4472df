/*
 * Wraps Glide requests that put network images, GIFs, resource images and local files into
 * ImageViews, always through the application context, so requests follow the application's
 * lifecycle rather than a screen's. Many methods build a server redirect URL from
 * Constants.BASE_URL, a bucket name, an optional organization id and the access token, then load
 * it through a GlideUrl; in the image loaders that take a listener or tagFlag, a bucket named
 * "public" skips this and loads the raw URL. Building a selector chains two asynchronous loads,
 * selected state first and unselected state second, before the StateListDrawable reaches the
 * callback. Other methods prefetch into the disk cache, blur, split one bitmap over two views, or
 * show one GIF in two views.
 */
package com.zennomex.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.cache.ACache;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoadUtils {

    /**
     * Log tag for the load-error and file-path messages below.
     */
    private static final String TAG = "ImageLoadUtils";

    /**
     * Second half of selector building: adds the unselected-state entry and then hands the
     * finished drawable to callback.onSuccess. An empty URL uses the resource defaultUnSelect and
     * calls back before returning; otherwise the bitmap is fetched at 150x150 and the callback
     * runs later from Glide. Only onResourceReady is overridden, so a failed download calls
     * neither callback method.
     */
    private static void addSelectorFromNet(final StateListDrawable drawable, final String unSelectUrl, final int defaultUnSelect, final ResultCallback<Drawable> callback){
        if (StringUtils.isEmpty(unSelectUrl)){
            Drawable unSelectDefaultDrawable = Utils.getDrawable(defaultUnSelect);
            // The negated attribute makes this entry match whenever the view is not selected, so
            // together with the positive entry every state is covered.
            drawable.addState(new int[]{-android.R.attr.state_selected}, unSelectDefaultDrawable);
            callback.onSuccess(drawable);
        }else {
            Glide.with(Hippius.getApplicationContext())
                    .load(unSelectUrl)
                    .asBitmap()
                    .override(150, 150)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The decoded bitmap, already at the 150x150 requested size, is also
                            // put into ACache keyed by the URL string.
                            ACache.get(Hippius.getApplicationContext()).put(unSelectUrl, resource);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(Hippius.getApplicationContext().getResources(), resource);
                            drawable.addState(new int[]{-android.R.attr.state_selected}, bitmapDrawable);
                            callback.onSuccess(drawable);
                        }
                    });
        }
    }

    /**
     * Builds a selected/unselected StateListDrawable from two URLs, each falling back to its
     * resource id when the URL is empty. The selected entry is added first, and only then does the
     * private overload add the unselected one, so the callback always sees both states. Example:
     * with both URLs empty the callback runs before this method returns; with selectUrl set,
     * nothing happens until that download finishes, after which the unselected step follows.
     */
    public static void addSelectorFromNet(final String selectUrl, final int defaultSelect, final String unSelectUrl, final int defaultUnSelect, final ResultCallback<Drawable> callback) {
        final StateListDrawable drawable = new StateListDrawable();
        if (StringUtils.isEmpty(selectUrl)){
            Drawable selectDefaultDrawable = Utils.getDrawable(defaultSelect);
            drawable.addState(new int[]{android.R.attr.state_selected}, selectDefaultDrawable);
            addSelectorFromNet(drawable, unSelectUrl, defaultUnSelect, callback);
        } else {
            Glide.with(Hippius.getApplicationContext())
                    .load(selectUrl)
                    .asBitmap()
                    .override(150, 150)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Same ACache step as the unselected branch, keyed by selectUrl.
                            ACache.get(Hippius.getApplicationContext()).put(selectUrl, resource);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(Hippius.getApplicationContext().getResources(), resource);
                            drawable.addState(new int[]{android.R.attr.state_selected}, bitmapDrawable);
                            // The unselected state is added from inside this callback, which keeps
                            // the two loads in sequence and the drawable touched by one step at a
                            // time.
                            addSelectorFromNet(drawable, unSelectUrl, defaultUnSelect, callback);
                        }
                    });
        }
    }

    /**
     * asGif() makes Glide decode the data as an animated GIF; if the data is not a GIF the load
     * fails and the defaultIndex resource is shown.
     */
    public static void loadGif(ImageView imageView, String url, int defaultIndex) {
        Glide.with(Hippius.getApplicationContext())
                .load(url)
                .asGif()
                .error(defaultIndex)
                .into(imageView);
    }

    /**
     * override(w, h) decodes the frames at w by h pixels instead of the view's measured size.
     */
    public static void loadGifWithWH(ImageView imageView, String url, int defaultIndex, int w, int h) {
        Glide.with(Hippius.getApplicationContext())
                .load(url)
                .asGif()
                .override(w, h)
                .error(defaultIndex)
                .into(imageView);
    }

    /**
     * Shows one downloaded GIF in two views. A Drawable has a single callback, and
     * setImageDrawable takes it over, so a shared drawable would only animate in the last view;
     * the second GifDrawable is built from the first's decoded data and animates on its own. Only
     * onResourceReady is overridden, so on failure neither view is changed.
     */
    public static void loadGif(final ImageView imageView1, final ImageView imageView2, String url, final int defaultIndex) {
        Glide.with(Hippius.getApplicationContext())
                .load(url)
                .asGif()
                .error(defaultIndex)
                .into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable gifDrawable, GlideAnimation<? super GifDrawable> glideAnimation) {
                        // Only animated GIFs are looped forever and started; a single-frame GIF is
                        // shown as a still image.
                        if (gifDrawable.isAnimated()){
                            gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);
                            gifDrawable.start();
                        }

                        // Reuses the first frame and frame transformation of the first drawable,
                        // so the two copies render identically.
                        GifDrawable gifDrawable2 = new GifDrawable(gifDrawable, gifDrawable.getFirstFrame(), gifDrawable.getFrameTransformation());

                        if (gifDrawable2.isAnimated()) {
                            gifDrawable2.setLoopCount(GifDrawable.LOOP_FOREVER);
                            gifDrawable2.start();
                        }

                        imageView1.setImageDrawable(gifDrawable);
                        imageView2.setImageDrawable(gifDrawable2);
                    }
                });
    }

    /**
     * Same as the listener overload with no listener.
     */
    public static void loadGifWithOrgId(ImageView imageView, String url, String bucket, String organizationId, int defaultIndex) {
        loadGifWithOrgId(imageView, url, bucket, organizationId, defaultIndex, null);
    }

    /**
     * Loads a GIF from the redirect endpoint. Example: base "B" (a "/" is added when missing),
     * organizationId "7", bucket "b", url "u" and token "T" give
     * B/hfle/v1/7/files/redirect-url?bucketName=b&access_token=T&url=u; without an organization id
     * the "7/" segment is absent. If url or bucket is null the model stays null, which Glide
     * reports as a failed load, so the error resource shows.
     */
    public static void loadGifWithOrgId(ImageView imageView, String url, String bucket, String organizationId, final int defaultIndex, final ImageLoaderListener listener) {
        GlideUrl headerGlideUrl = null;
        if (url != null && bucket!=null) {
            String realUrl = Constants.BASE_URL;
            // Adds the separator only when missing, so a base with or without a trailing slash
            // yields exactly one "/" before "hfle".
            if(!realUrl.endsWith("/")){
                realUrl = realUrl + "/";
            }

            String access_token = "";
            if (organizationId != null) {
                realUrl += "hfle/v1/" + organizationId + "/files/redirect-url?bucketName=";
            } else {
                realUrl += "hfle/v1/files/redirect-url?bucketName=";
            }

            // Uri.encode percent-encodes the bucket, and later the file URL, so characters such as
            // "&" or "?" inside them cannot split this query string.
            realUrl = realUrl.concat(Uri.encode(bucket));
            // Hippius.getAccessToken() must not return null here, because String.concat throws
            // NullPointerException on a null argument.
            access_token = access_token.concat(Hippius.getAccessToken());

            realUrl = realUrl.concat("&access_token=").concat(access_token).concat("&url=").concat(Uri.encode(url));

            // No extra headers are sent. GlideUrl keys its caches on the full string, token
            // included, so a request made with a different token does not reuse earlier cached
            // entries.
            headerGlideUrl = new GlideUrl(realUrl, new LazyHeaders.Builder().build());
        }

        Glide.with(Hippius.getApplicationContext())
                .load(headerGlideUrl)
                .asGif()
                .error(defaultIndex)
                .listener(new RequestListener<GlideUrl, GifDrawable>() {
                    // Returning true tells Glide the failure is handled and stops it from showing
                    // the error resource; false lets the error resource show. With no listener,
                    // false is returned.
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (listener != null){
                            return listener.onException(e);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, GlideUrl model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null){
                            // The listener gets the GIF's first frame as a Bitmap; its return
                            // value, if true, stops Glide from putting the GIF into the view.
                            return listener.onResourceReady(resource.getFirstFrame());
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Prefetches a GIF from the redirect endpoint without a view, using the same URL construction
     * as loadGifWithOrgId.
     */
    public static void cacheGifWithOrgIdWH(String url, String bucket, String organizationId, final int defaultIndex, int w, int h) {
        GlideUrl headerGlideUrl = null;
        if (url != null && bucket!=null) {
            String realUrl = Constants.BASE_URL;
            if(!realUrl.endsWith("/")){
                realUrl = realUrl + "/";
            }

            String access_token = "";
            if (organizationId != null) {
                realUrl += "hfle/v1/" + organizationId + "/files/redirect-url?bucketName=";
            } else {
                realUrl += "hfle/v1/files/redirect-url?bucketName=";
            }

            realUrl = realUrl.concat(Uri.encode(bucket));
            access_token = access_token.concat(Hippius.getAccessToken());

            realUrl = realUrl.concat("&access_token=").concat(access_token).concat("&url=").concat(Uri.encode(url));

            headerGlideUrl = new GlideUrl(realUrl, new LazyHeaders.Builder().build());
        }
        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk, so
        // a later load of the same GlideUrl string can be served from disk instead of the network.
        Glide.with(Hippius.getApplicationContext())
                .load(headerGlideUrl)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload();
    }

    /**
     * Redirect-endpoint GIF at w by h, with defaultIndex used both while loading and on failure.
     */
    public static void loadGifWithOrgIdWH(final ImageView imageView, String url, String bucket, String organizationId, final int defaultIndex, int w, int h){
        GlideUrl headerGlideUrl = null;
        if (url != null && bucket!=null) {
            String realUrl = Constants.BASE_URL;
            if(!realUrl.endsWith("/")){
                realUrl = realUrl + "/";
            }

            String access_token = "";
            if (organizationId != null) {
                realUrl += "hfle/v1/" + organizationId + "/files/redirect-url?bucketName=";
            } else {
                realUrl += "hfle/v1/files/redirect-url?bucketName=";
            }

            realUrl = realUrl.concat(Uri.encode(bucket));
            access_token = access_token.concat(Hippius.getAccessToken());

            realUrl = realUrl.concat("&access_token=").concat(access_token).concat("&url=").concat(Uri.encode(url));

            headerGlideUrl = new GlideUrl(realUrl, new LazyHeaders.Builder().build());
        }
        Glide.with(Hippius.getApplicationContext())
                .load(headerGlideUrl)
                .asGif()
                .placeholder(defaultIndex)
                .override(w, h)
                .error(defaultIndex).listener(new RequestListener<GlideUrl, GifDrawable>() {
            @Override
            public boolean onException(Exception e, GlideUrl model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, GlideUrl model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // A view hidden by the caller becomes visible only when the GIF arrives; returning
                // false still lets Glide put the GIF into the view.
                imageView.setVisibility(View.VISIBLE);
                return false;
            }
        })
                .into(imageView);
    }

    /**
     * resId must name a GIF resource, as asGif() fails on other data.
     */
    public static void loadLocalGif(ImageView iv, int resId) {
        Glide.with(Hippius.getApplicationContext())
             .load(resId)
             .asGif()
             .into(iv);
    }

    /**
     * Loads into a SimpleTarget, so the bitmap is decoded at its original size rather than the
     * view's, and the target sets it on the view itself.
     */
    public static void loadImage(final ImageView imageView, String url, final int defaultIndex) {
        Glide.with(Hippius.getApplicationContext())
                .load(url)
                .asBitmap()
                .error(defaultIndex)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // A SimpleTarget does not display the error drawable, so the fallback is
                        // set by hand; 0 is never a valid resource id, so only positive ids are
                        // used.
                        if (defaultIndex > 0) {
                            imageView.setImageResource(defaultIndex);
                        }
                    }
                });
    }

    /**
     * DiskCacheStrategy.SOURCE keeps only the original data on disk, not the resized copy made for
     * this view.
     */
    public static void loadImage(ImageView imageView, Uri uri, int defaultIndex) {
        Glide.with(Hippius.getApplicationContext())
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(defaultIndex)
                .into(imageView);
    }

    /**
     * thumbnail(f) first shows a copy scaled by f, for example 0.1f gives one tenth of the width
     * and height, until the full image is ready.
     */
    public static void loadImage(ImageView imageView, Uri uri, int defaultIndex, float thumbnail) {
        Glide.with(Hippius.getApplicationContext())
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(thumbnail)
                .error(defaultIndex)
                .into(imageView);
    }

    /**
     * Same as loadImageWithOrgId with no organization id, so the URL path has no organization
     * segment.
     */
    public static void loadImage(ImageView imageView, String url, String bucket, int defaultIndex) {
        loadImageWithOrgId(imageView, url, bucket, null, defaultIndex);
    }

    /**
     * Prefetches a bitmap from the redirect endpoint without a view; with a null url or bucket
     * there is no model and it returns without a request.
     */
    public static void cacheImageWithOrgId(String url, String bucket, String organizationId){
        GlideUrl headerGlideUrl = null;
        if (url != null && bucket!=null) {
            String realUrl = Constants.BASE_URL;
            if(!realUrl.endsWith("/")){
                realUrl = realUrl + "/";
            }

            String access_token = "";
            if (organizationId != null) {
                realUrl += "hfle/v1/" + organizationId + "/files/redirect-url?bucketName=";
            } else {
                realUrl += "hfle/v1/files/redirect-url?bucketName=";
            }

            realUrl = realUrl.concat(Uri.encode(bucket));
            access_token = access_token.concat(Hippius.getAccessToken());

            realUrl = realUrl.concat("&access_token=").concat(access_token).concat("&url=").concat(Uri.encode(url));

            headerGlideUrl = new GlideUrl(realUrl, new LazyHeaders.Builder().build());
        }

        if (headerGlideUrl == null){
            return;
        }
        Glide.with(Hippius.getApplicationContext())
                .load(headerGlideUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload();
    }

    public static void loadImageWithOrgId(ImageView imageView, String url, String bucket, String organizationId, int defaultIndex) {
        loadImageWithOrgId(imageView, url, bucket, organizationId, defaultIndex, null);
    }

    /**
     * Loads an image into the view through the redirect endpoint. A "public" bucket goes straight
     * to loadImage2 with the raw URL. When url is null or Utils.isInteger(url) holds, the
     * defaultIndex resource is shown instead. A non-null url with a null bucket leaves the model
     * null, so the failure path runs. The listener is told before the view changes, and its return
     * values are ignored.
     */
    public static void loadImageWithOrgId(final ImageView imageView, String url, String bucket, String organizationId, final int defaultIndex, final ImageLoaderListener listener) {

        if (bucket != null && bucket.equals("public")) {
            loadImage2(imageView, url, defaultIndex);
            return;
        }

        GlideUrl headerGlideUrl = null;
        if (url != null && bucket!=null) {
            String realUrl = Constants.BASE_URL;
            if(!realUrl.endsWith("/")){
                realUrl = realUrl + "/";
            }

            String access_token = "";
            if (organizationId != null) {
                realUrl += "hfle/v1/" + organizationId + "/files/redirect-url?bucketName=";
            } else {
                realUrl += "hfle/v1/files/redirect-url?bucketName=";
            }

            realUrl = realUrl.concat(Uri.encode(bucket));
            access_token = access_token.concat(Hippius.getAccessToken());

            realUrl = realUrl.concat("&access_token=").concat(access_token).concat("&url=").concat(Uri.encode(url));

            headerGlideUrl = new GlideUrl(realUrl, new LazyHeaders.Builder().build());
        }
        // Choosing the branch by url alone means the download path runs even when bucket is null,
        // which leads to the failure path because the model is null.
        if (url != null && !Utils.isInteger(url)) {
            Glide.with(Hippius.getApplicationContext())
                    .load(headerGlideUrl)
                    .asBitmap()
                    .error(defaultIndex)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (listener != null){
                                listener.onResourceReady(resource);
                            }
                            // Views hidden by the caller are made visible once a bitmap arrives.
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            if (listener != null){
                                listener.onException(e);
                            }
                            if (e == null) {
                                LogUtils.e(TAG, url + ":" + bucket + ":load error");
                            }
                            // The error drawable comes from error(defaultIndex); a SimpleTarget
                            // does not set it, so it is applied here when present.
                            if (errorDrawable != null) {
                                imageView.setImageDrawable(errorDrawable);
                            }
                        }
                    });
        } else {
            Glide.with(Hippius.getApplicationContext())
                    .load(defaultIndex)
                    .into(imageView);
        }
    }

    /**
     * Same URL rules as the listener overload, but the bitmap is decoded at 200x200, there is no
     * listener or visibility change, and results are applied under the tag check described below.
     */
    public static void loadImageWithOrgId(final ImageView imageView, String url, String bucket, String organizationId, final int defaultIndex, final int tagFlag) {
        if (bucket != null && bucket.equals("public")) {
            loadImage2(imageView, url, defaultIndex);
            return;
        }

        GlideUrl headerGlideUrl = null;
        if (url != null && bucket!=null) {
            String realUrl = Constants.BASE_URL;
            if(!realUrl.endsWith("/")){
                realUrl = realUrl + "/";
            }

            String access_token = "";
            if (organizationId != null) {
                realUrl += "hfle/v1/" + organizationId + "/files/redirect-url?bucketName=";
            } else {
                realUrl += "hfle/v1/files/redirect-url?bucketName=";
            }

            realUrl = realUrl.concat(Uri.encode(bucket));
            access_token = access_token.concat(Hippius.getAccessToken());

            realUrl = realUrl.concat("&access_token=").concat(access_token).concat("&url=").concat(Uri.encode(url));

            headerGlideUrl = new GlideUrl(realUrl, new LazyHeaders.Builder().build());
        }
        // Logs the url and bucket on every call, before any request starts.
        LogUtils.e(TAG, url + ":" + bucket + "===");
        // Each branch of this brace-less if/else is one chained Glide statement.
        if (url != null && !Utils.isInteger(url))
            Glide.with(Hippius.getApplicationContext())
                    .load(headerGlideUrl)
                    .asBitmap()
                    .placeholder(defaultIndex)
                    .error(defaultIndex)
                    .override(200, 200)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A result is applied only if the view's glide_image_tag still equals
                            // tagFlag, so a bitmap requested under an earlier tag is dropped. The
                            // tag must be set to an Integer before calling, or unboxing null
                            // throws. The failure path checks the tag the same way.
                            if (((Integer) imageView.getTag(R.id.glide_image_tag)) == tagFlag)
                                imageView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            if (e != null) {
                                e.printStackTrace();
                            } else {
                                LogUtils.e(TAG, url + ":" + bucket + ":load error");
                            }
                            if (errorDrawable != null && ((Integer) imageView.getTag(R.id.glide_image_tag)) == tagFlag) {
                                imageView.setImageDrawable(errorDrawable);
                            }
                        }
                    });
        else
            Glide.with(Hippius.getApplicationContext())
                    .load(defaultIndex)
                    .into(imageView);
    }

    /**
     * Plain URL load straight into the view, with Glide sizing the image to the view and showing
     * defaultIndex on failure.
     */
    public static void loadImage2(ImageView imageView, String url, int defaultIndex) {
        Glide.with(Hippius.getApplicationContext())
                .load(url)
                .error(defaultIndex)
                .into(imageView);
    }

    public static void loadLocalImage(ImageView imageView, Uri uri) {
        // A missing file returns silently. Glide decodes the file off the main thread, scaled to
        // the view, and reads it again each time, as a photo may be rewritten under its name.
        File appPhotoFile = new File(uri.getPath());
        if (!appPhotoFile.exists()) return;
        Glide.with(Hippius.getApplicationContext()).load(appPhotoFile).asBitmap()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * Same as the Uri overload, taking the file path directly.
     */
    public static void loadLocalImage(ImageView imageView, String uri) {
        File appPhotoFile = new File(uri);
        if (!appPhotoFile.exists()) return;
        Glide.with(Hippius.getApplicationContext()).load(appPhotoFile).asBitmap()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * Same behaviour as loadLocalImage(ImageView, String), plus a log of the absolute path.
     */
    public static void loadImageFile(ImageView imageView, String filePath){
        File appPhotoFile = new File(filePath);
        if (!appPhotoFile.exists()) return;
        LogUtils.e(TAG, appPhotoFile.getAbsolutePath() + "-----");
        Glide.with(Hippius.getApplicationContext()).load(appPhotoFile).asBitmap()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * Unlike the other file loaders, this one keeps Glide's default memory and disk caching, and
     * decodes at the original size because a SimpleTarget has no view size.
     */
    public static void loadImageFile(final ImageView imageView, Uri uri){
        File appPhotoFile = new File(uri.getPath());
        if (!appPhotoFile.exists()) return;

        LogUtils.e(TAG, appPhotoFile.getAbsolutePath() + "-----");

        Glide.with(Hippius.getApplicationContext())
                .load(appPhotoFile)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * BlurTransformation takes radius 20 and sampling 2, so the bitmap is scaled down by half
     * before it is blurred, which keeps the blur cheaper.
     */
    public static void loadImageBlur(ImageView imageView, String url, int defaultIndex) {
        Glide.with(Hippius.getApplicationContext())
                .load(url)
                .placeholder(defaultIndex)
                .error(defaultIndex)
                .centerCrop()
                .bitmapTransform(new BlurTransformation(Hippius.getApplicationContext(), 20, 2))
                .into(imageView);
    }

    /**
     * Splits one image over two views: imageSub1 gets the top slice in proportion height1 /
     * (height1 + height2), and imageSub2 gets the whole bitmap.
     */
    public static void loadImage(final ImageView imageSub1, final ImageView imageSub2, final int height1, final int height2, String url) {
        Glide.with(Hippius.getApplicationContext())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        int w = resource.getWidth();
                        int h = resource.getHeight();

                        // Example: height1 = 100 and height2 = 300 give rate 0.25, so an
                        // 800-pixel-high bitmap gives h1 = 200 and imageSub1 shows its top 200
                        // rows.
                        float rate =  (height1 * 1.0f/(height1+height2)*1.0f);

                        int h1 = (int) (rate * h);
                        // createBitmap throws on a zero height, so a zero slice is skipped; when
                        // both heights are 0, 0/0 gives NaN, which casts to 0 and lands here too.
                        if (h1 > 0){
                            Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, w, h1);
                            imageSub1.setImageBitmap(bitmap);
                        }

                        imageSub2.setImageBitmap(resource);
                    }

                    // On failure neither view is changed.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
    }

}
