package com.lannevel.union.sdk;

/**
 * A rewarded video ad. The waterfalls only pass it through WaterfallCallback.
 */
public interface UnionRewardVideoAd {
}
