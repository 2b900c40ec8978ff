// Stand-in for the Aliyun player SDK (not served; needs its native decoder): a source to
// play, given by URL or local path.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
