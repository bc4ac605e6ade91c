package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The library's entry point. init() is given the application context, the platforms' app ids
 * (by platform id: gdt, tt, ks, noah, ssp, smb, adx) and the report server's address.
 */
public final class AdUnionTool {
    /**
     * There is one instance per process. Every getter returns null until init has run.
     */
    private static final AdUnionTool AD_TOOL = new AdUnionTool();
    private final Map<String, String> appIds = new HashMap<>();
    private Context context;
    private String reportUrl;

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return AD_TOOL;
    }

    public void init(Context context, Map<String, String> appIds, String reportUrl) {
        // Keeps only the application context, so no activity is held. The cast below needs it to
        // be an Application.
        this.context = context.getApplicationContext();
        // Ids from earlier init calls stay; a platform given again gets the new id.
        this.appIds.putAll(appIds);
        this.reportUrl = reportUrl;
        AdTool.getAdTool().init(this.context);
        ((Application) this.context).registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns null for a platform that init was not given.
     */
    public String getAppId(String platform) {
        return appIds.get(platform);
    }

    public String getReportUrl() {
        return reportUrl;
    }
}
