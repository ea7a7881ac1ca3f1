/*
 * Stand-in for the uni-app host: the page instance a module belongs to. The real host program hands
 * it in; here it carries the host Activity only.
 */
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {

    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
