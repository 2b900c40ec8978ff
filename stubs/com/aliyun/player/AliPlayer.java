// Stand-in for the Aliyun player SDK (not served; needs its native decoder): a player that
// plays from a URL source.
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;

public interface AliPlayer extends IPlayer {
    void setDataSource(UrlSource source);
}
