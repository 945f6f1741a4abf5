// Stand-in for the ad SDK's banner view (ads are not rebuilt here): an empty view that layouts
// inflate. No ad ever fills, so every load reports a failure to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /** Error code the SDK gives when no ad fills the request. */
    static final int NO_FILL = 3;

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(NO_FILL);
        }
    }
}
