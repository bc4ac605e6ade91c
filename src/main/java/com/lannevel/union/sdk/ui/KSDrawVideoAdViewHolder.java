package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/** The countdown label of a ks draw ad. Nothing builds this holder. */
public class KSDrawVideoAdViewHolder {
    /**
     * No code here sets this field, so it stays null until a caller assigns it.
     */
    public TextView ad_video_time;
}
