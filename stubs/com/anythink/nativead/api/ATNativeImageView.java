// Stand-in for the AnyThink (TopOn) ads SDK (not served; needs ad servers): an image view
// for ad pictures. No picture is fetched, so it stays empty.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        setImageDrawable(null);
    }
}
