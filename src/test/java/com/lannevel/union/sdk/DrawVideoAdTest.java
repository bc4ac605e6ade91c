package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.DrawVideoAdImpl;

import org.junit.Test;

public class DrawVideoAdTest extends AdTestBase {
    private final View[] rendered = new View[1];
    private final int[] clicks = new int[1];

    private final UnionDrawVideoAd.InteractionListener listener = new UnionDrawVideoAd.InteractionListener() {
        @Override
        public void onAdClick(View view, int type) {
            clicks[0]++;
        }

        @Override
        public void onAdShow(View view, int type) {
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            rendered[0] = view;
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
        }
    };

    private AdInfo info(UnionAdSlot slot, String source) {
        slot.setCpm("12.5");
        return new AdInfo(slot, source);
    }

    @Test
    public void ttDrawFeedGenericSceneFillsItsLayoutAndReportsShowAndClick() {
        UnionAdSlot slot = new UnionAdSlot(101);
        TTDrawFeedAd ad = new TTDrawFeedAd(activity, "Tea Shop", "Fresh tea", "Open", 12.5, 3);
        AdInfo info = info(slot, "tt");
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, info, slot);
        drawAd.setInteractionListener(listener);

        View view = rendered[0];
        assertSame(drawAd.getDrawView(), view);
        assertEquals("Tea Shop", ((TextView) view.findViewById(R.id.user_nick_name)).getText().toString());
        assertEquals("Fresh tea ad", ((TextView) view.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("Open", ((TextView) view.findViewById(R.id.btn_video_ad_action)).getText().toString());
        show(view);
        event("show", "ad_id", info.id);
        view.findViewById(R.id.btn_video_ad_action).performClick();
        assertEquals(1, clicks[0]);
        event("click", "ad_id", info.id);
    }
}
