/*
 * Wraps one raw ad item of type T together with the CustomFeedList that produced it, and asks that
 * list on demand for the item's view, data, type and line item. The view is cached only through a
 * WeakReference, so the list rebuilds it once the referent is collected. Feed data stays cached
 * strongly after the first non-null lookup. Scene-id overloads of getView store and log the scene
 * before resolving. findFeed maps a raw item back to its wrapper by identity.
 */
package com.welsalin.ads.core.api.ad.feedlist;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.StringLookup;
import app.ads.lineitem.AdUnitInfo;

import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomFeedList;

import java.lang.ref.WeakReference;
import java.util.List;

public class Feed<T> {
    public WeakReference<View> cachedViewRef;
    public FeedData feedData;
    public int feedIndex;
    public CustomFeedList<T> feedList;
    /**
     * The constructor appends the ad unit's short id to this tag when one is available.
     */
    public String logTag = StringLookup.lookup("");
    public String mrErrorMsg = StringLookup.lookup("");
    public T originData;
    public String sceneId;

    /**
     * feedList must not be null, because getLineItem is called on it directly.
     */
    public Feed(CustomFeedList<T> feedList, T originData) {
        this.feedList = feedList;
        ILineItem lineItem = feedList.getLineItem();
        if (lineItem != null) {
            IAdUnit adUnit = lineItem.getAdUnit();
            if (adUnit != null) {
                // Assumes every IAdUnit reaching this point is an AdUnitInfo. Any other
                // implementation throws ClassCastException.
                this.logTag = this.logTag.concat(((AdUnitInfo) adUnit).getShortId());
            }
        }
        this.originData = originData;
    }

    @Nullable
    public static <D> Feed<D> findFeed(@Nullable D originData, @Nullable List<Feed<D>> feeds) {
        if (originData != null && feeds != null && !feeds.isEmpty()) {
            for (Feed<D> feed : feeds) {
                // Matches by reference, not equals, so an equal but distinct object is not found.
                // Null entries are skipped and the first match wins.
                if (!(feed == null || feed.originData != originData)) {
                    return feed;
                }
            }
        }
        return null;
    }

    /**
     * While the cached view is alive it is returned whatever layout is passed, so a new layout has
     * no effect until then. A null view is not cached, so the next call asks the list again.
     */
    public final View resolveView(@Nullable NativeAdLayout layout) {
        WeakReference<View> weakReference = this.cachedViewRef;
        if (weakReference != null && weakReference.get() != null) {
            return this.cachedViewRef.get();
        }
        CustomFeedList<T> feedList = this.feedList;
        if (feedList == null) {
            return null;
        }
        View view;
        if (layout != null) {
            view = feedList.innerGetView(this.originData, layout);
        } else {
            view = feedList.innerGetView(this.originData);
        }
        if (view != null) {
            this.cachedViewRef = new WeakReference<>(view);
        }
        return view;
    }

    public View getCachedView() {
        WeakReference<View> weakReference = this.cachedViewRef;
        if (weakReference == null || weakReference.get() == null) {
            return null;
        }
        return this.cachedViewRef.get();
    }

    /**
     * When no list is attached or the list returns null, a new empty FeedData is returned and not
     * stored. Callers never get null, but each such call gets a fresh object.
     */
    public FeedData getFeedData() {
        FeedData cached = this.feedData;
        if (cached != null) {
            return cached;
        }
        CustomFeedList<T> feedList = this.feedList;
        if (feedList != null) {
            this.feedData = feedList.innerGetFeedData(this.originData);
        }
        FeedData result = this.feedData;
        return result == null ? new FeedData() : result;
    }

    public int getFeedIndex() {
        return this.feedIndex;
    }

    public ILineItem getLineItem() {
        CustomFeedList<T> feedList = this.feedList;
        if (feedList != null) {
            return feedList.getLineItem();
        }
        return null;
    }

    public String getMRErrorMsg() {
        return this.mrErrorMsg;
    }

    public T getOriginData() {
        return this.originData;
    }

    /**
     * Bypasses the view cache and does not update it. feedList is dereferenced without a null
     * check.
     */
    public View getWelsaLinAdLoaderView(NativeAdLayout nativeAdLayout) {
        return this.feedList.innerGetView(this.originData, nativeAdLayout);
    }

    public String getSceneId() {
        return this.sceneId;
    }

    /**
     * Without a list the type cannot be asked for, so UNKNOWN is returned.
     */
    public FeedType getType() {
        CustomFeedList<T> feedList = this.feedList;
        if (feedList != null) {
            return feedList.getFeedType(this.originData);
        }
        return FeedType.UNKNOWN;
    }

    public View getView() {
        return resolveView(null);
    }

    /**
     * Stores the scene id before resolving, so getSceneId reflects the latest call even when the
     * view comes from the cache.
     */
    public View getView(String sceneId, @NonNull NativeAdLayout nativeAdLayout) {
        this.sceneId = sceneId;
        LogUtil.d(this.logTag, StringLookup.lookup("") + sceneId);
        return getView(nativeAdLayout);
    }

    public View getView(String sceneId) {
        this.sceneId = sceneId;
        LogUtil.d(this.logTag, StringLookup.lookup("") + sceneId);
        return getView();
    }

    public View getView(@NonNull NativeAdLayout nativeAdLayout) {
        return resolveView(nativeAdLayout);
    }

    /**
     * Null is ignored, so this cannot clear the cache. A non-null value replaces whatever
     * getFeedData would otherwise fetch.
     */
    @Deprecated
    public void setFeedData(FeedData feedData) {
        if (feedData != null) {
            this.feedData = feedData;
        }
    }

    public void setFeedIndex(int feedIndex) {
        this.feedIndex = feedIndex;
    }

    public void setMRErrorMsg(String mrErrorMsg) {
        this.mrErrorMsg = mrErrorMsg;
    }

    /**
     * Discards the returned view and leaves cachedViewRef as it was, so getView may still return
     * the older cached view.
     */
    public void updateWelsaLinAdLoaderView(NativeAdLayout nativeAdLayout) {
        this.feedList.innerGetView(this.originData, nativeAdLayout);
    }

    /**
     * Same behaviour as updateWelsaLinAdLoaderView: rebuilds through the list, but the cache is
     * not refreshed.
     */
    public void updateView(NativeAdLayout nativeAdLayout) {
        this.feedList.innerGetView(this.originData, nativeAdLayout);
    }
}
