package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * What a platform loader reports to: the ad it loaded, or its error, after which it asks for the
 * next tier unless onAdError answers that the error is handled.
 */
public interface WaterfallCallback {
    void loadByPlatform(String platform, String selectId);

    /**
     * Loaders pass the select id on unchanged, so each tier's load stays tied to one request.
     */
    void loadNextAd(String selectId);

    boolean isAdsExhausted();

    /** Returns false while tiers are left: the caller then loads the next one. */
    boolean onAdError(int code, String message);

    void onAdLoaded(Object ad);

    void onAdClosed();

    void onAdShowFailed(String message);

    void onRewardVideoLoaded(List<String> list, UnionRewardVideoAd ad);
}
