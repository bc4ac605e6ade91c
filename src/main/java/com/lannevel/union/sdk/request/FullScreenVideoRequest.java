package com.lannevel.union.sdk.request;

import android.content.Context;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The state full-screen waterfall loaders share for one request: the app's listener, the counts
 * of outcomes, and the callback that platform loaders report to.
 */
public final class FullScreenVideoRequest {
    public Context context;
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener;
    public String selectId;
    /**
     * Atomic, so counts from several loaders' callbacks need no lock.
     */
    public AtomicInteger loadedCount = new AtomicInteger();
    public AtomicInteger failCount = new AtomicInteger();
    /**
     * The constructor does not set this or selectId. Loaders pass both to every tier, so they must
     * be set before a load.
     */
    public WaterfallCallback callback;

    public FullScreenVideoRequest(Context context, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
