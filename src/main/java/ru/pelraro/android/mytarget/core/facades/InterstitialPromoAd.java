/*
 * Wraps one promo banner for an interstitial. load() collects its image URLs and, for a promo
 * banner, HTML derived from its source, then runs an ImageLoader and an HtmlLoader side by side.
 * Each loader's listener fills the banner from its result and fires onLoad only if the other
 * loader is no longer busy, using the shared imageLoading and htmlLoading flags. Show, click and
 * stat events go to AdData's tracking methods, and release() drops the icon and main image from
 * the shared bitmap cache.
 */
package ru.pelraro.android.mytarget.core.facades;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.StatPoint;
import ru.pelraro.android.mytarget.core.models.banners.BannerEvent;
import ru.pelraro.android.mytarget.core.models.banners.PromoBanner;
import ru.pelraro.android.mytarget.core.models.banners.PromoContent;
import ru.pelraro.android.mytarget.core.net.HtmlLoader;
import ru.pelraro.android.mytarget.core.net.ImageLoader;
import ru.pelraro.android.mytarget.core.utils.BitmapCache;
import ru.pelraro.android.mytarget.core.utils.ImageCache;
import ru.pelraro.android.mytarget.core.utils.ResourceResizer;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public final class InterstitialPromoAd implements PromoAd
{

    private PromoContent banner;
    private Context context;
    private AdData adData;
    private PromoAd.Listener listener;
    private ImageLoader imageLoader;
    private HtmlLoader htmlLoader;
    /**
     * imageLoading and htmlLoading are true only between load() and the matching loader callback;
     * each listener reads the other's flag.
     */
    private boolean imageLoading;
    private boolean htmlLoading;
    private ImageLoader.ImageLoadListener imageLoadListener = new ImageLoader.ImageLoadListener()
    {
        @Override
        public final void onImagesLoaded(List<String> urls)
        {
            // The icon and main image objects must exist; only their URLs may be null.
            String iUrl = banner.getIcon().getUrl();
            String pUrl = banner.getImage().getUrl();
            BitmapCache<String, Bitmap> cache = ImageCache.getCache();
            // A bitmap is set only for URLs the loader reports as loaded; images that failed keep
            // whatever bitmap they had.
            if ((iUrl != null) && (urls.contains(iUrl))) {
                banner.getIcon().setBitmap(cache.get(iUrl));
            }
            if ((pUrl != null) && (urls.contains(pUrl))) {
                banner.getImage().setBitmap(cache.get(pUrl));
            }
            PromoBanner pb = banner.getPromoBanner();
            if (pb != null)
            {
                ImageData img = pb.getPreviewImage();
                if (img != null)
                {
                    String previewUrl = img.getUrl();
                    if ((previewUrl != null) && (urls.contains(previewUrl))) {
                        banner.getPromoBanner().getPreviewImage().setBitmap(cache.get(previewUrl));
                    }
                }
            }
            ImageData background = banner.getBackgroundImage();
            if (background != null)
            {
                String backgroundUrl = background.getUrl();
                if ((backgroundUrl != null) && (urls.contains(backgroundUrl))) {
                    banner.getBackgroundImage().setBitmap(cache.get(backgroundUrl));
                }
            }
            ImageData left = banner.getLeftImage();
            if (left != null)
            {
                String leftUrl = left.getUrl();
                if ((leftUrl != null) && (urls.contains(leftUrl))) {
                    banner.getLeftImage().setBitmap(cache.get(leftUrl));
                }
            }
            ImageData right = banner.getRightImage();
            if (right != null)
            {
                String rightUrl = right.getUrl();
                if ((rightUrl != null) && (urls.contains(rightUrl))) {
                    banner.getRightImage().setBitmap(cache.get(rightUrl));
                }
            }
            // Each callback clears its own flag only after this check. If the HTML finished first
            // (htmlLoading already false), this callback fires onLoad; if the images finish first,
            // the HTML callback fires it. Either way onLoad runs once.
            if ((!htmlLoading) && (listener != null)) {
                listener.onLoad(InterstitialPromoAd.this);
            }
            imageLoading = false;
        }
    };
    private HtmlLoader.HtmlLoadListener htmlLoadListener = new HtmlLoader.HtmlLoadListener()
    {
        @Override
        public final void onHtmlLoaded(String html)
        {
            // Empty HTML leaves the banner's html untouched, but loading still completes.
            if (!TextUtils.isEmpty(html)) {
                banner.setHtml(html);
            }
            if ((!imageLoading) && (listener != null)) {
                listener.onLoad(InterstitialPromoAd.this);
            }
            htmlLoading = false;
        }
    };

    public InterstitialPromoAd(PromoContent banner, AdData adData, Context ctx)
    {
        this.banner = banner;
        this.adData = adData;
        this.context = ctx;

        Tracer.i("InterstitialPromoAd created. Version: 4.1.2");
    }

    @Override
    public final boolean isReady()
    {
        // Reports ready whether or not load() ran or finished.
        return true;
    }


    @Override
    public final void setListener(PromoAd.Listener listener)
    {
        this.listener = listener;
    }

    public final void onBannerShow()
    {
        // Show tracking is skipped when no AdData was given, even though trackShow itself receives
        // only the banner.
        if (this.adData != null) {
            AdData.trackShow(this.banner, this.context);
        }
    }

    public final void onClick()
    {
        if (this.adData != null) {
            AdData.trackClick(this.banner, this.context);
        }
        // The listener is told of the click even when tracking was skipped.
        if (this.listener != null) {
            this.listener.onClick(this);
        }
    }

    @Override
    public final void load()
    {
        // Both flags are reset first so a repeated load() starts from an idle state.
        this.htmlLoading = false;
        this.imageLoading = false;
        List<String> urls = new ArrayList<>();
        // The main image and icon URLs are taken when non-null, even if empty; the optional images
        // below need a non-empty URL.
        if (this.banner.getImage().getUrl() != null) {
            urls.add(this.banner.getImage().getUrl());
        }
        if (this.banner.getIcon().getUrl() != null) {
            urls.add(this.banner.getIcon().getUrl());
        }
        this.imageLoader = new ImageLoader();
        this.imageLoader.setListener(this.imageLoadListener);
        PromoBanner pb = this.banner.getPromoBanner();
        String html = null;
        if (pb != null)
        {
            if ((pb.getPreviewImage() != null) && (!TextUtils.isEmpty(pb.getPreviewImage().getUrl()))) {
                urls.add(pb.getPreviewImage().getUrl());
            }
            this.htmlLoader = new HtmlLoader();
            this.htmlLoader.setListener(this.htmlLoadListener);
            // The HTML to load comes from ResourceResizer applied to the promo source; an empty
            // result means no HTML load is started.
            html = ResourceResizer.resize(pb.getSource(), 360).getResult();
        }
        if ((this.banner.getBackgroundImage() != null) && (!TextUtils.isEmpty(this.banner.getBackgroundImage().getUrl()))) {
            urls.add(this.banner.getBackgroundImage().getUrl());
        }
        if ((this.banner.getLeftImage() != null) && (!TextUtils.isEmpty(this.banner.getLeftImage().getUrl()))) {
            urls.add(this.banner.getLeftImage().getUrl());
        }
        if ((this.banner.getRightImage() != null) && (!TextUtils.isEmpty(this.banner.getRightImage().getUrl()))) {
            urls.add(this.banner.getRightImage().getUrl());
        }
        // Both flags are set before either loader starts, so a callback that arrives during the
        // start calls already sees the other loader's state.
        if (!TextUtils.isEmpty(html)) {
            this.htmlLoading = true;
        }
        if (urls.size() > 0) {
            this.imageLoading = true;
        }
        // With nothing to fetch, onLoad fires before load() returns, so setListener must be called
        // first to receive it.
        if ((!this.htmlLoading) && (!this.imageLoading) &&
                (this.listener != null)) {
            this.listener.onLoad(this);
        }
        if (this.htmlLoading) {
            this.htmlLoader.load(html, this.context);
        }
        if (this.imageLoading) {
            this.imageLoader.load(urls, this.context);
        }
    }

    @Override
    public final void release()
    {
        if (this.banner != null)
        {
            // Only the icon and main image bitmaps leave the cache; the preview, background and
            // side images stay cached.
            String iUrl = this.banner.getIcon().getUrl();
            String pUrl = this.banner.getImage().getUrl();
            BitmapCache<String, Bitmap> cache = ImageCache.getCache();
            if (iUrl != null) {
                cache.remove(iUrl);
            }
            if (pUrl != null) {
                cache.remove(pUrl);
            }
        }
    }

    public final PromoContent getBanner()
    {
        return this.banner;
    }

    public final void trackStats(PromoBanner pb, Set<StatPoint> points, float percentage)
    {
        // pb only gates the call; what is sent is the given points at the given percentage.
        if (pb != null) {
            AdData.trackStats(points, percentage, this.context);
        }
    }

    public final void trackEvent(BannerEvent event, String value)
    {
        if (event != null) {
            AdData.trackEvent(event, value, this.context);
        }
    }

    /**
     * onVideoCompleted and onDismiss only relay to the listener and do nothing when none is set.
     */
    public final void onVideoCompleted() {
        if (this.listener != null) {
            this.listener.onVideoCompleted(this);
        }
    }

    public final void onDismiss()
    {
        if (this.listener != null) {
            this.listener.onDismiss(this);
        }
    }
}
