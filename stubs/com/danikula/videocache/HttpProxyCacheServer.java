// Stand-in for AndroidVideoCache (not served): a local caching proxy for
// media URLs. This one caches nothing, so the proxy URL of a source is the source URL itself.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;

public class HttpProxyCacheServer {

    private HttpProxyCacheServer() {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        /** Nothing is cached, so there is no size to keep to. */
        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        /** Nothing is written, so no file names are needed. */
        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
