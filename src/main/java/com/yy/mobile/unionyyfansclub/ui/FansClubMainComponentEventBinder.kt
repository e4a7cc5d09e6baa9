/*
 * Bridges two RxBus types to a FansClubMainComponent. bindEvent registers both with the shared
 * consumer once per bound period. projectEventConsume then forwards each event to its handler, and
 * the invoke flag gates binding and delivery alike.
 */
package com.yy.mobile.unionyyfansclub.ui

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol
import com.yy.mobile.unionyyfansclub.event.FansCLubPageDialogCloseEvent

/**
 * Routes the fans club page reply and the close event from RxBus to FansClubMainComponent while bound.
 */
class `FansClubMainComponent$$EventBinder` : EventProxy<FansClubMainComponent>() {

    override fun projectEventConsume(event: Any?) {
        // Nothing is forwarded until bindEvent has set invoke.
        if (!invoke.get()) {
            return
        }
        // The two types are unrelated, so at most one of these checks fires for an event.
        if (event is FansClubProtocol.MobUserFanclubPageRsp) {
            target.onFanclubPageRsp(event)
        }
        if (event is FansCLubPageDialogCloseEvent) {
            target.onCloseFansClubPage(event)
        }
    }

    override fun bindEvent(target: FansClubMainComponent) {
        // compareAndSet stops a second bind from registering both types again and doubling each
        // delivery.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(FansClubProtocol.MobUserFanclubPageRsp::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(FansCLubPageDialogCloseEvent::class.java, true).subscribe(mProjectConsumer))
        }
    }
}
