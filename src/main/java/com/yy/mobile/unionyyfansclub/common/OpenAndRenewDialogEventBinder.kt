/*
 * Routes FansCLubPageDialogCloseEvent from RxBus to a dialog's onCloseFansClubPage. bindEvent
 * stores the target and subscribes only on the first call, guarded by compareAndSet on invoke.
 * projectEventConsume drops every event while invoke is false.
 */
package com.yy.mobile.unionyyfansclub.common

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.unionyyfansclub.event.FansCLubPageDialogCloseEvent

class `OpenAndRenewDialog$$EventBinder` : EventProxy<OpenAndRenewDialog>() {

    override fun projectEventConsume(event: Any?) {
        if (!invoke.get()) {
            return
        }
        if (event is FansCLubPageDialogCloseEvent) {
            target.onCloseFansClubPage(event)
        }
    }

    override fun bindEvent(target: OpenAndRenewDialog) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(FansCLubPageDialogCloseEvent::class.java, true).subscribe(mProjectConsumer))

        }
    }

}
