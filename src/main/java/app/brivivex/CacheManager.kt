/*
 * Holds one lazily built, process-wide video proxy cache server, created from the application
 * context on the first getCache call and returned on every later call.
 */
package app.brivivex

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer

object CacheManager {

    private var cache: HttpProxyCacheServer? = null

    /**
     * 获取 Cache 实例，单例模式
     */
    fun getCache(context: Context): HttpProxyCacheServer {
        if (cache == null) {
            val appContext: Context = context.applicationContext
            cache = createCache(appContext)
        }
        return cache as HttpProxyCacheServer
    }

    fun createCache(context: Context): HttpProxyCacheServer {
        val builder: HttpProxyCacheServer.Builder = HttpProxyCacheServer.Builder(context)
        // The limit is 1024 * 1024 * 1024 bytes (1 GiB), computed as a Long.
        builder.maxCacheSize(1024 * 1024 * 1024.toLong())
        builder.fileNameGenerator(app.util.FileNameGenerator())
        return builder.build()
    }
}
