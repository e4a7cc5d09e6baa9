/**
 * Stand-ins for the host's UI helpers: a toast that replaces the one before it, and a view's clicks
 * as an Observable, optionally keeping only the first click in each window of ms milliseconds.
 */
package com.yy.mobile.ui.utils

import android.view.View
import android.widget.Toast
import com.yy.mobile.config.BasicConfig
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object SingleToastUtil {
    private var toast: Toast? = null

    fun showToast(message: String) {
        toast?.cancel()
        toast = Toast.makeText(BasicConfig.appContext, message, Toast.LENGTH_SHORT).apply { show() }
    }
}

fun View.clicks(throttle: Boolean, ms: Long): Observable<View> {
    val clicks = Observable.create<View> { emitter ->
        setOnClickListener { emitter.onNext(it) }
        emitter.setCancellable { setOnClickListener(null) }
    }
    return if (throttle) clicks.throttleFirst(ms, TimeUnit.MILLISECONDS) else clicks
}
