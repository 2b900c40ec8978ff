// Stand-in for Tencent VAP (not served; needs MediaCodec and GLES): the settings
// read from an animation file, which the app only passes along.
package com.tencent.qgame.animplayer;

public class AnimConfig {
}
