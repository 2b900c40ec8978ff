package app.brivivex

import android.content.Context
import g.g.a.f_2

object CacheManager {

    private var cache: f_2? = null

    /**
     * 获取 Cache 实例，单例模式
     */
    fun getCache(context: Context): f_2 {
        if (cache == null) {
            // The application context is kept because the cache outlives any single Activity.
            val appContext: Context = context.applicationContext
            cache = createCache(appContext)
        }
        return cache as f_2
    }

    fun createCache(context: Context): f_2 {
        val builder: f_2.b = f_2.b(context)
        // This passes 1024*1024*1024 = 1,073,741,824, and the Long conversion happens before the
        // last multiplication.
        builder.d(1024 * 1024 * 1024.toLong())
        builder.c(CacheFileNameGenerator())
        return builder.a()
    }
}
