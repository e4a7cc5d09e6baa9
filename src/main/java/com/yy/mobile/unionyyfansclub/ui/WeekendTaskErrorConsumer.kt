/*
 * Logs the message of a stream error under the team-task fragment's tag and otherwise swallows it.
 */
package com.yy.mobile.unionyyfansclub.ui

import com.yy.mobile.util.log.MLog
import io.reactivex.functions.Consumer

internal object WeekendTaskErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        MLog.info(FansclubTeamTaskFragment.TAG, throwable.message)
    }
}
