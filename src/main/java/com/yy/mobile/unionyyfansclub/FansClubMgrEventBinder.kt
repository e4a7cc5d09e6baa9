/*
 * Forwards five event types from the RxBus to one FansClubMgr. bindEvent stores the target and
 * subscribes one stream per type into the shared mProjectConsumer. projectEventConsume then sends
 * each event to the target's handler for its type. The invoke flag gates both binding and
 * delivery.
 */
package com.yy.mobile.unionyyfansclub

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IAuthClient_onLogout_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.unionyyfansclub.event.FanClubRelatRspEvent
import com.yy.mobile.unionyyfansclub.event.FansClubBasicInfoEvent
import com.yy.mobile.unionyyfansclub.event.FansClubUserOpenEvent

/**
 * Routes RxBus events to FansClubMgr's @BusEvent methods while bound; logout is delivered on the
 * posting thread, as its sync handler asks.
 */
class `FansClubMgr$$EventBinder` : EventProxy<FansClubMgr>() {

    override fun projectEventConsume(event: Any?) {
        // Events are ignored while invoke is false, for example before bindEvent has run.
        if (!invoke.get()) {
            return
        }
        // Matching is by runtime type, and an event of any other type is ignored.
        when (event) {
            is FansClubBasicInfoEvent -> target.onFansClubBasicInfoEvent(event)
            is IChannelLinkClient_leaveCurrentChannel_EventArgs -> target.onLeaveCurrentChannel(event)
            is IAuthClient_onLogout_EventArgs -> target.onLogout(event)
            is FanClubRelatRspEvent -> target.onMPQryFanClubRelatRspRecevier(event)
            is FansClubUserOpenEvent -> target.onPMpOpenUpFanClubRspRecevier(event)
        }
    }

    override fun bindEvent(target: FansClubMgr) {
        // compareAndSet lets binding happen once per bound period. A second call neither replaces
        // the target nor registers the five streams again, which would deliver each event twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            val bus = RxBus.getDefault()
            // Each Disposable goes into mSniperDisposableList, the one place all five
            // subscriptions are held.
            mSniperDisposableList.add(bus.register(FansClubBasicInfoEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(bus.register(IChannelLinkClient_leaveCurrentChannel_EventArgs::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(bus.register(IAuthClient_onLogout_EventArgs::class.java, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(bus.register(FanClubRelatRspEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(bus.register(FansClubUserOpenEvent::class.java, true).subscribe(mProjectConsumer))
        }
    }
}
