/*
 * Generic presenter base whose subclasses reach the context and the reporting view through the
 * protected fields.
 */
package com.jalbenex.pay.base;

import android.content.Context;

/**
 * Holds the context and the view that a presenter reports to; the view is dropped when the
 * screen that owns the presenter is destroyed.
 */
public class TFBasePresenter<V> {

    protected Context mContext;
    protected V mView;

    public TFBasePresenter(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

    public void detachView() {
        // From here on mView is null, so a call on it throws.
        mView = null;
    }
}
