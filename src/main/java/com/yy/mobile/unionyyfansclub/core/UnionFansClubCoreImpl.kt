/*
 * Sends each fans club request through EntCore.send and handles each reply in onFansClubReceive.
 * That method posts an event or the reply itself on the RxBus, then feeds the reply to a subject
 * that ask uses to answer callers with a Single. The plain calls return nothing, and their results
 * arrive on the bus. The sign-in, team task, intimacy and basic-info calls return a stream of
 * their own reply. It also keeps the latest relation reply for the top-mic anchor, cleared on
 * leaving the channel, and callbacks for pending openings keyed by anchor.
 */
package com.yy.mobile.unionyyfansclub.core

import com.unionyy.mobile.vivo.api.VV2YYFansClubCallBack
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs
import com.yy.mobile.unionyyfansclub.FansClubMgr
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.*
import com.yy.mobile.unionyyfansclub.event.FanClubRelatRspEvent
import com.yy.mobile.unionyyfansclub.event.FansClubBasicInfoEvent
import com.yy.mobile.unionyyfansclub.event.FansClubUserOpenEvent
import com.yy.mobile.util.StringUtils
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.ent.EntCore
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * Sends the fans club requests through the host's transport and turns the replies into the module's
 * events; replies that no event stands for are posted on the bus as they are.
 */
class UnionFansClubCoreImpl : IUnionFansclubCore, EventCompat {
    /**
     * Bound in init, so an instance starts receiving as soon as it is constructed.
     */
    private val eventBinder = `UnionFansClubCoreImpl$$EventBinder`()
    /**
     * Every reply passes through here after the bus handling. A PublishSubject replays nothing, so
     * only subscribers present when a reply arrives see it.
     */
    private val replies = PublishSubject.create<Any>()
    /**
     * One callback per anchor. A second opening for the same anchor with a callback replaces the
     * first, and a call without a callback leaves any earlier one in place.
     */
    private val openCallbacks = mutableMapOf<Long, VV2YYFansClubCallBack>()
    /**
     * Null until a relation reply for the then top-mic anchor arrives, and null again after
     * leaving the channel.
     */
    private var currentRelation: PMpQryFanClubRelatRsp? = null

    init {
        onEventBind()
    }

    override fun onEventBind() = eventBinder.bindEvent(this)

    override fun onEventUnBind() = eventBinder.unBindEvent()

    /**
     * Dropping the relation here stops the membership and level checks from answering for the
     * previous room.
     */
    fun onLeaveCurrentChannel(eventArgs: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        currentRelation = null
    }

    fun onFansClubReceive(eventArgs: IEntClient_onReceive_EventArgs) {
        val bus = RxBus.getDefault()
        when (val rsp = eventArgs.protocol) {
            is PMpQryFanClubRelatRsp -> {
                // Stored only when it concerns the anchor on the top mic at arrival. Replies about
                // other anchors are still posted below.
                if (rsp.anchorId == ICoreManagerBase.getChannelLinkCore().currentTopMicId) {
                    currentRelation = rsp
                }
                bus.post(FanClubRelatRspEvent(rsp.anchorId, rsp.status, rsp.isShowTips, rsp.extend))
            }
            is PMpOpenUpFanClubRsp -> {
                // Removed whether or not the opening succeeded, so each callback fires at most
                // once.
                openCallbacks.remove(rsp.anchorId)?.onResult(rsp.result, rsp.status, rsp.retMsg)
                bus.post(FansClubUserOpenEvent(rsp.result, rsp.status, rsp.opt, rsp.expire, rsp.level, rsp.clubName,
                        rsp.retMsg, mapOf("anchorId" to rsp.anchorId.toString())))
                // After result 0 with status USER_NOT_OPEN_FANCLUB, a fresh relation query goes
                // out. Its reply refreshes currentRelation and the bus listeners.
                if (rsp.result == 0 && rsp.status == FansClubMgr.USER_NOT_OPEN_FANCLUB) {
                    onQueryFanClubRelatdReq(rsp.anchorId)
                }
            }
            is PMpAnchorFanClubBasicRsp -> bus.post(FansClubBasicInfoEvent(rsp.uid, rsp.status, mapOf("anchorId" to rsp.anchorId.toString())))
            is FansclubSignInRsp, is FansclubTeamTaskRsp, is FansclubInitmacyRsp -> {}
            else -> bus.post(rsp)
        }
        // Runs after the bus handling for every reply type, including the three kept off the bus
        // above. This is how ask's waiters receive their reply.
        replies.onNext(eventArgs.protocol)
    }

    /**
     * Returns a Single for the first reply of replyType that arrives after the call. Matching is
     * by type only, so any reply of that type settles it, even one answering another request.
     */
    private fun <T : Any> ask(request: Any, replyType: Class<T>): Single<T> =
            replies.ofType(replyType).firstOrError().cache().also {
                // The subscription must come before send. The subject keeps nothing, so a reply
                // arriving before any subscriber would be lost. cache() holds the reply for the
                // caller's later subscription, and this inner subscription keeps the chain
                // listening until then.
                it.subscribe()
                EntCore.send(request)
            }

    override fun onMobUserFanclubPageReq(userId: Long, anchorId: Long) = EntCore.send(MobUserFanclubPageReq(userId, anchorId))

    override fun onMobFanClubAdminReq(anchorId: Long) = EntCore.send(MobFanClubAdminReq(anchorId))

    override fun onMobFanClubChangeNameReq(anchorId: Long, name: String) = EntCore.send(MobFanClubChangeNameReq(anchorId, name))

    /**
     * The short form uses source YY and registers no callback.
     */
    override fun onOpenUpFanClubReq(anchorId: Long, months: Int, opt: Int) = onOpenUpFanClubReq(anchorId, months, opt, ChannelSource.YY, null)

    override fun onOpenUpFanClubReq(anchorId: Long, months: Int, opt: Int, source: ChannelSource, callback: VV2YYFansClubCallBack?) {
        // Stored before sending, so a reply can't arrive before its callback is in place.
        callback?.let { openCallbacks[anchorId] = it }
        EntCore.send(PMpOpenUpFanClubReq(anchorId, months, opt, source))
    }

    /**
     * The same reply also goes out on the bus as a FansClubBasicInfoEvent. This Flowable emits
     * only that one reply.
     */
    override fun onAnchorFanClubBasicReq(userUid: Long, anchorId: Long): Flowable<PMpAnchorFanClubBasicRsp> =
            ask(PMpAnchorFanClubBasicReq(userUid, anchorId), PMpAnchorFanClubBasicRsp::class.java).toFlowable()

    override fun onAnchorFanClubInfoReq(anchorId: Long, start: Int, limit: Int) = EntCore.send(AnchorFanClubInfoReq(anchorId, start, limit))

    override fun onQueryFanClubRelatdReq(anchorId: Long) = EntCore.send(PMpQryFanClubRelatReq(anchorId))

    override fun onPMpQryUserMedalsReq(start: Int, limit: Int) = EntCore.send(PMpQryUserMedalsReq(start, limit))

    override fun onPMpOptUserMedalsReq(anchorId: Long, opt: Int) = EntCore.send(PMpOptUserMedalsReq(anchorId, opt))

    override fun onFansclubSignInReq(userId: Long, anchorId: Long, extendInfo: Map<String, String>) =
            ask(FansclubSignInReq(userId, anchorId, extendInfo), FansclubSignInRsp::class.java)

    override fun onFansclubTeamTaskReq(anchorId: Long, extendInfo: Map<String, String>) =
            ask(FansclubTeamTaskReq(anchorId, extendInfo), FansclubTeamTaskRsp::class.java)

    override fun onGetIntimacyReq(userId: Long, anchorId: Long, taskId: String, extendInfo: Map<String, String>) =
            ask(FansclubInitmacyReq(userId, anchorId, taskId, extendInfo), FansclubInitmacyRsp::class.java)

    /**
     * False when no relation is stored or when the stored one is for an anchor other than the
     * current top mic.
     */
    override fun userRelatdWithCurrrentAnchorIsFans() = relationWithCurrentAnchor()?.status == FansClubMgr.FANSCLUB_STATE_OPEN

    /**
     * Passes the fanLevel entry of the stored relation's extend to StringUtils.safeParseInt. That
     * argument is null when there is no relation for the current anchor or no such entry.
     */
    override fun currentAnchorFansclubLevel() = StringUtils.safeParseInt(relationWithCurrentAnchor()?.extend?.get("fanLevel"))

    /**
     * Checked again at read time, because the top mic can change after the reply was stored.
     */
    private fun relationWithCurrentAnchor() =
            currentRelation?.takeIf { it.anchorId == ICoreManagerBase.getChannelLinkCore().currentTopMicId }
}
