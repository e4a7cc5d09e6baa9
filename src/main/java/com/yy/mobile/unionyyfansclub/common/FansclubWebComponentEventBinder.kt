/*
 * Connects the popup to RxBus: it subscribes to FansCLubPageDialogCloseEvent and forwards each
 * event to onCloseFansClubPage.
 */
package com.yy.mobile.unionyyfansclub.common

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.unionyyfansclub.event.FansCLubPageDialogCloseEvent

class `FansclubWebComponent$$EventBinder` : EventProxy<FansclubWebComponent>() {
    override fun bindEvent(target: FansclubWebComponent?) {
        // Only a call made while invoke is false registers, so repeated binds add no duplicate
        // subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(FansCLubPageDialogCloseEvent::class.java, true).subscribe(mProjectConsumer))
        }
    }

    override fun projectEventConsume(event: Any?) {
        // Events arriving while invoke is false are dropped.
        if (invoke.get()) {
            if (event is FansCLubPageDialogCloseEvent) {
                target.onCloseFansClubPage(event)
            }
        }
    }
}
