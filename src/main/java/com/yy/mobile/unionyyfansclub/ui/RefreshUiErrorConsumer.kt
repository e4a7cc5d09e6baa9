package com.yy.mobile.unionyyfansclub.ui

import com.yy.mobile.util.log.MLog
import io.reactivex.functions.Consumer

internal object RefreshUiErrorConsumer : Consumer<Throwable> {
    /**
     * Errors from a task row's click stream are only logged.
     */
    override fun accept(throwable: Throwable) {
        // Logged at info level; message may be null.
        MLog.info(FansclubSelfTaskFragment.TAG, throwable.message)
    }
}
