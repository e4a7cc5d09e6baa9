/**
 * Stand-in for the host's event bus: an event posted anywhere reaches every subscriber of its type,
 * on the main thread or, for a sync subscriber, on the posting thread.
 */
package com.yy.mobile

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class RxBus private constructor() {
    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    fun <T : Any> register(eventType: Class<T>, mainThread: Boolean): Observable<T> =
            bus.ofType(eventType).let { if (mainThread) it.observeOn(AndroidSchedulers.mainThread()) else it }

    companion object {
        private val bus = RxBus()

        fun getDefault() = bus
    }
}
