// Stand-in for Tencent VAP (not served; needs MediaCodec and GLES): how an
// animation is fitted into its view.
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    /**
     * VAP also defines FIT_XY and CENTER_CROP.
     */
    FIT_CENTER
}
