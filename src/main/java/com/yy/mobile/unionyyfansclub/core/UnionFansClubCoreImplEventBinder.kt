/*
 * Routes two RxBus event types to UnionFansClubCoreImpl. Leaving the current channel goes to
 * onLeaveCurrentChannel, and received entertainment events go to onFansClubReceive. bindEvent
 * subscribes to both into one disposable list, only on the first call that flips invoke from false
 * to true. Events arriving while invoke is false are dropped.
 */
package com.yy.mobile.unionyyfansclub.core

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs

class `UnionFansClubCoreImpl$$EventBinder` : EventProxy<UnionFansClubCoreImpl>() {

    override fun projectEventConsume(event: Any?) {
        if (!invoke.get()) {
            return
        }
        if (event is IChannelLinkClient_leaveCurrentChannel_EventArgs) {
            target.onLeaveCurrentChannel(event)
        }
        // This is a separate if rather than else-if, so each event is tested against both types
        // independently.
        if (event is IEntClient_onReceive_EventArgs) {
            target.onFansClubReceive(event)
        }
    }

    override fun bindEvent(target: UnionFansClubCoreImpl) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(IEntClient_onReceive_EventArgs::class.java, true).subscribe(mProjectConsumer))

        }
    }

}
