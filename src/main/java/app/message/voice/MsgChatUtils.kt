/*
 * Helpers for running code and showing short Toasts on the Android main dispatcher, callable from
 * any thread. runOnMainThread returns the launched Job so callers can cancel it.
 */
package app.message.voice

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 在主线程执行
 */
fun runOnMainThread(run: () -> Unit): Job {
    return CoroutineScope(Dispatchers.Main).launch {
        run()
    }
}

/**
 * 在主线程显示短时 Toast
 */
fun Context.showToast(message: Int) {
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(this@showToast, message, Toast.LENGTH_SHORT).show()
    }
}
