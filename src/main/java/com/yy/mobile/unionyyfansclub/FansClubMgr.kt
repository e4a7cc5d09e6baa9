/*
 * Tracks the logged-in viewer's fans-club relationship with the anchor currently on the top mic,
 * and reacts to the results of opening or renewing membership. Either init overload binds the
 * generated event binder, and from then on the @BusEvent methods update two pieces of shared
 * state, currentFansRelatState and isQueryFansClubState. The query state moves from NotQueried to
 * QueringType when a relation request is sent, then to a QueriedResult value when the response
 * arrives. Leaving the channel or logging out resets it to NotQueried. createFansClubDialog reads
 * that state, and onDestory unbinds events and drops pending work.
 */
package com.yy.mobile.unionyyfansclub

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.Toast

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.pay.PayComponentDelegation
import com.yy.mobile.plugin.main.events.IAuthClient_onLogout_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.ui.widget.toast.ToastCompat
import com.yy.mobile.unionyyfansclub.common.OpenAndRenewDialog
import com.yy.mobile.unionyyfansclub.core.IAnchorFansclubMgrCore
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.unionyyfansclub.event.FanClubRelatRspEvent
import com.yy.mobile.unionyyfansclub.event.FansCLubPageDialogCloseEvent
import com.yy.mobile.unionyyfansclub.event.FansClubBasicInfoEvent
import com.yy.mobile.unionyyfansclub.event.FansClubUserOpenEvent
import com.yy.mobile.unionyyfansclub.ui.FansClubMainComponent
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.subscribe.ISubscribeCore

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 粉丝团管理：维护当前用户在当前主播下的粉丝团状态，并处理开通/续费结果
 */
class FansClubMgr : EventCompat {
    /**
     * Defaults to true. When false, the anchor side is assumed: dealWithFollowOperator stops after
     * storing the follow flag, and createFansClubDialog returns the anchor core's dialog.
     */
    private var isAudience = true
    /**
     * Used for toasts and dialogs, and cast to FragmentActivity whenever a dialog is shown.
     */
    private var context: Context? = null
    /**
     * Set only by the three-argument init.
     */
    private var parentView: View? = null
    /**
     * Bound to the main looper; its pending callbacks are dropped on leaving the channel and in
     * onDestory.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * After a successful open or renew, a false value triggers a subscribe request for the top-mic
     * anchor.
     */
    private var isFollowAnchor = false
    /**
     * Holds the status from the latest relation response. It is reset to 0 on leave or logout, set
     * to FANSCLUB_STATE_OPEN after an open or renew succeeds, and passed to
     * FansClubMainComponent.newInstance.
     */
    var currentFansRelatState = 0
    /**
     * Holds one of NotQueried, QueringType, QueriedResultNotFansClub or QueriedResultIsFansClub.
     */
    var isQueryFansClubState = NotQueried//用户查询是该主播下的什么状态
    /**
     * Holds the subscribe requests, so that onDestory can cancel any that are still in flight.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Created lazily on the first bind and reused after that.
     */
    private var mFansClubMgrSniperEventBinder: EventBinder? = null

    /**
     * Builds the generated binder only once, so calling init repeatedly re-binds with the same
     * binder object.
     */
    override fun onEventBind() {
        if (null == mFansClubMgrSniperEventBinder) {
            mFansClubMgrSniperEventBinder = `FansClubMgr$$EventBinder`()
        }
        mFansClubMgrSniperEventBinder?.bindEvent(this)
    }

    /**
     * Does nothing if the binder was never created.
     */
    override fun onEventUnBind() {
        mFansClubMgrSniperEventBinder?.unBindEvent()
    }

    /**
     * One of the two init overloads must run before any bus method fires, because those methods
     * read context and isAudience.
     */
    fun init(context: Context, isAudience: Boolean) {
        ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
        onEventBind()
        this.context = context
        this.isAudience = isAudience
    }

    /**
     * Same as the two-argument init, but also stores parentView.
     */
    fun init(context: Context, parentView: View, isAudience: Boolean) {
        ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
        onEventBind()
        this.context = context
        this.parentView = parentView
        this.isAudience = isAudience
    }


    /**
     * Unbinds bus events, clears handler callbacks and disposables, then posts a close event on
     * RxBus for listeners.
     */
    fun onDestory() {
        onEventUnBind()
        mHandler.removeCallbacksAndMessages(null)
        compositeDisposable.clear()
        RxBus.getDefault().post(FansCLubPageDialogCloseEvent(true))
    }

    /**
     * Only records the flag; unlike dealWithFollowOperator it never sends a relation query.
     */
    fun changeFollowState(isFollow: Boolean) {
        MLog.info(TAG, "change the follow state $isFollow")
        this.isFollowAnchor = isFollow
    }

    /**
     * Stores the follow flag, then for an audience member with an anchor on the top mic sends the
     * relation query at most once. The state is set to QueringType before the request, so repeated
     * calls send nothing until a leave or logout resets it to NotQueried.
     */
    fun dealWithFollowOperator(isFollow: Boolean) {
        this.isFollowAnchor = isFollow
        if (!isAudience) {
            return
        }
        MLog.info(TAG, "isFollowAnchor = $isFollowAnchor,isQueryFansClubState=$isQueryFansClubState")
        val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
        // A top-mic id of 0 means there is no anchor to query.
        if (channelLinkCore.currentTopMicId == 0L) {
            return
        }
        if (isQueryFansClubState == FansClubMgr.NotQueried) {
            isQueryFansClubState = FansClubMgr.QueringType
            ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onQueryFanClubRelatdReq(ICoreManagerBase.getChannelLinkCore().currentTopMicId)
        }

    }

    /**
     * Marks the user as a member when the event has a nonzero status, belongs to the logged-in
     * uid, and its extend "anchorId" parses to the current top-mic id. Any other event leaves the
     * state unchanged.
     */
    @BusEvent
    fun onFansClubBasicInfoEvent(event: FansClubBasicInfoEvent) {
        if (event.status != 0 && event.uid == LoginUtil.getUid()) {
            if (event.extend.containsKey("anchorId")) {
                val anchorIdStr = event.extend["anchorId"]
                val anchorId = StringUtils.safeParseLong(anchorIdStr)
                if (anchorId == ICoreManagerBase.getChannelLinkCore().currentTopMicId) {
                    isQueryFansClubState = QueriedResultIsFansClub
                }
            }
        }
    }

    /**
     * The reset lets the next channel query the relation again.
     */
    @BusEvent
    fun onLeaveCurrentChannel(eventArgs: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        isQueryFansClubState = NotQueried
        mHandler.removeCallbacksAndMessages(null)
        currentFansRelatState = 0
    }

    /**
     * Delivered synchronously. Unlike onLeaveCurrentChannel it does not clear handler callbacks.
     */
    @BusEvent(sync = true)
    fun onLogout(busEventArgs: IAuthClient_onLogout_EventArgs) {
        isQueryFansClubState = NotQueried
        currentFansRelatState = 0
    }

    /**
     * For an audience member who has not queried yet, this shows a toast, starts the query and
     * returns null, so the caller shows nothing. Any other query state, including QueringType,
     * returns the main component. For example, a second tap while the query is still in flight
     * builds the component with currentFansRelatState still 0.
     */
    fun createFansClubDialog(): BasePopupComponent? {
        MLog.info(TAG, "currentFansRelatState = $currentFansRelatState, isQueryFansClubState = $isQueryFansClubState")
        if (isAudience) {//是观众，则直接弹出
            if (isQueryFansClubState == FansClubMgr.NotQueried) {//没有请求过
                SingleToastUtil.showToast("粉丝团服务异常")
                isQueryFansClubState = FansClubMgr.QueringType
                ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onQueryFanClubRelatdReq(ICoreManagerBase.getChannelLinkCore().currentTopMicId)
                return null
            } else {
                return FansClubMainComponent.newInstance(currentFansRelatState)
            }
        } else {//是主播，则直接获取dialog内容
            val anchorFansclubMgrCore = ICoreManagerBase.getCore(IAnchorFansclubMgrCore::class.java)
            return anchorFansclubMgrCore.anchorFansClubDialog
        }
    }

    /**
     * Ignores responses for any anchor other than the current top-mic one. It can show a renew
     * reminder, then stores the status and derives the query result from it.
     */
    @SuppressLint("SimpleDateFormat")
    @BusEvent
    fun onMPQryFanClubRelatRspRecevier(event: FanClubRelatRspEvent) {
        val anchorId = event.anchorId
        if (anchorId != ICoreManagerBase.getChannelLinkCore().currentTopMicId) {
            return
        }
        if (event.isShowTips == 1) {
            //每个频道每个用户每天只提示一次
            val endTime = event.extends["endtime"]
            val fanLevelStr = event.extends["fanLevel"]
            val clubName = event.extends["clubname"]
            val date = Date(System.currentTimeMillis())
            val format = SimpleDateFormat("yyyy-MM-dd")
            val currentDay = format.format(date)
            // Building the key from top sid, uid and day limits the reminder to once per channel,
            // user and day. The flag is written before showing, so it is set even when context is
            // null and no dialog appears.
            val prefKey = FansClubMgr.USER_FANSCLUB_ONLIVE_TIP_TAG + "_" + ICoreManagerBase.getChannelLinkCore().currentChannelInfo.topSid + "_" + LoginUtil.getUid() + "_" + currentDay
            val tipShown = CommonPref.instance().getBoolean(prefKey, false)
            if (!tipShown) {
                CommonPref.instance().putBoolean(prefKey, true)
                val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // endtime is formatted directly as epoch milliseconds, whereas the open path
                // multiplies expire by 1000.
                val endTimeText = timeFormat.format(StringUtils.safeParseLong(endTime))
                // USER_RENEWALFEE_FANCLUB is passed as the dialog type and has the same value, 2,
                // as RENEW_SUCC_DIALOG. A missing clubname falls back to a default name.
                val renewDialog = OpenAndRenewDialog.newInstance(USER_RENEWALFEE_FANCLUB, endTimeText, StringUtils.safeParseInt(fanLevelStr), if (clubName == null) "真爱团" else clubName)
                if (context != null) {
                    renewDialog.show((context as FragmentActivity).supportFragmentManager, OpenAndRenewDialog.TAG)
                }
            }
        }
        //更新当前粉丝团信息
        currentFansRelatState = event.status
        // Only FANSCLUB_STATE_OPEN counts as membership; an expired status (2) or any other value
        // marks the user as not a member.
        if (event.status != FANSCLUB_STATE_OPEN) {
            isQueryFansClubState = QueriedResultNotFansClub
        } else {
            isQueryFansClubState = QueriedResultIsFansClub
        }

    }

    /**
     * A nonzero result only shows retMsg. With result 0, status 0 is the success path for the
     * current anchor, split by opt. Statuses 1, 2 and 3 show recharge, failure or in-progress
     * feedback, and any other status is ignored.
     */
    @SuppressLint("SimpleDateFormat")
    @BusEvent
    fun onPMpOpenUpFanClubRspRecevier(event: FansClubUserOpenEvent) {
        if (event.result == 0) {
            when (event.status) {
                FansClubMgr.USER_NOT_OPEN_FANCLUB -> {
                    if (event.extend.containsKey("anchorId"))
                    {
                        val anchorIdLongStr = event.extend["anchorId"]
                        val anchorIdLong = StringUtils.safeParseLong(anchorIdLongStr)
                        if (anchorIdLong == ICoreManagerBase.getChannelLinkCore().currentTopMicId) {
                            when (event.opt) {
                                USER_OPEN_FANCLUB -> {
                                    //1.更新当前状态 2.未关注则直接关注 3.弹出成功dialog
                                    val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    // expire is in seconds, so it is multiplied by 1000 before
                                    // formatting as milliseconds.
                                    val expireTime = timeFormat.format(event.expire * 1000)
                                    val openDialog = OpenAndRenewDialog.newInstance(OPEN_SUCC_DIALOG, expireTime, event.level, event.clubName)
                                    if (context != null) {
                                        openDialog.show((context as FragmentActivity).supportFragmentManager, OpenAndRenewDialog.TAG)
                                    }
                                    isQueryFansClubState = QueriedResultIsFansClub
                                    // Following is automatic after opening; a failure is only
                                    // logged and does not change any state.
                                    if (!isFollowAnchor) {
                                        compositeDisposable.add(ICoreManagerBase.getCore(ISubscribeCore::class.java).subscribeObservable(ICoreManagerBase.getChannelLinkCore().currentTopMicId).observeOn(AndroidSchedulers.mainThread()).subscribe(Action { MLog.info(TAG, "关注成功") }, Consumer { throwable ->
                                            MLog.info(TAG, throwable.message)
                                        }))
                                    }
                                    currentFansRelatState = FANSCLUB_STATE_OPEN
                                }
                                // Renewal leaves isQueryFansClubState as it was, and requests the
                                // club page again for the logged-in uid and the top-mic anchor.
                                USER_RENEWALFEE_FANCLUB -> {
                                    // This requires init to have set context; the non-null
                                    // assertion throws otherwise.
                                    ToastCompat.makeText(context!!, "续费成功", Toast.LENGTH_SHORT).show()
                                    ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onMobUserFanclubPageReq(LoginUtil.getUid(), ICoreManagerBase.getChannelLinkCore().currentTopMicId)
                                    currentFansRelatState = FANSCLUB_STATE_OPEN
                                    if (!isFollowAnchor) {
                                        compositeDisposable.add(ICoreManagerBase.getCore(ISubscribeCore::class.java).subscribeObservable(ICoreManagerBase.getChannelLinkCore().currentTopMicId).observeOn(AndroidSchedulers.mainThread()).subscribe(Action { MLog.info(TAG, "关注成功") }, Consumer { throwable ->
                                            MLog.info(TAG, throwable.message)
                                        }))
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
                1//余额不足需要充值

                -> toRecharge()
                2//购买失败

                -> ToastCompat.makeText(context!!, if (event.retMsg.isNotEmpty()) event.retMsg else "购买失败，请稍后再试", Toast.LENGTH_SHORT).show()
                3//开通中

                -> ToastCompat.makeText(context!!, "开通中", Toast.LENGTH_SHORT).show()
            }
        } else {
            ToastCompat.makeText(context!!, event.retMsg, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Opens the pay dialog with an insufficient-balance prompt.
     */
    private fun toRecharge() {
        // context must be a FragmentActivity or the cast throws.
        PayComponentDelegation.instances.showPayDialog(context as FragmentActivity, "当前余额不足，请先充值再继续操作", true)
    }

    /**
     * USER_OPEN_FANCLUB and USER_RENEWALFEE_FANCLUB are compared against event.opt, while
     * OPEN_SUCC_DIALOG and RENEW_SUCC_DIALOG are passed as OpenAndRenewDialog types.
     */
    companion object {
        const val TAG = "FansClubMgr"
        const val PARAM_ANCHOR_ID = "param_anchor_id"
        const val PARAM_ANCHOR_NAME = "param_anchor_name"
        const val PARAM_ANCHOR_AVATAR = "param_anchor_avatar"
        const val PARAM_LIVE_ID = "param_anchor_liveId"
        const val ARGS_FANS_CLUB_NAME = "ARGS_FANS_CLUB_NAME"
        const val MEDAL_CANT_USER = 3
        const val MODEL_STATUS_UNUSE = 1
        const val MODEL_STATUS_USE = 0
        const val MEDAL_STATUS_NOT_ACTIVE = 4
        const val MEDAL_STATUS_NOT_ACTIVE_DOWNGRADE = 5
        const val USER_OPEN_FANCLUB = 1
        const val USER_RENEWALFEE_FANCLUB = 2
        const val FOLLOWSTATE_BY_QUERY_ANCHOR = 1
        const val FOLLOWSTATE_BY_USER_SURCRIBE = 2
        /**
         * These four values are the states stored in isQueryFansClubState.
         */
        const val NotQueried = 0
        const val QueriedResultNotFansClub = 1
        const val QueringType = 2
        const val QueriedResultIsFansClub = 3
        const val FANSCLUB_AUDIENCE_POPWINDOW_SHOW_TIME = 3 * 60 * 1000L
        const val ANCHOR_FANSCLUB_ONLINE_TIP_TAG = "ANCHOR_FANSCLUB_ONLINE_TIP_TAG"
        const val USER_FANSCLUB_ONLIVE_TIP_TAG = "USER_FANSCLUB_ONLIVE_TIP_TAG"
        const val TASKTYPE_FIRSTSENDGIFT_DAILY = "dailyGift"
        const val TASKTYPE_MORE_GIFT = "dailyMoreGift"
        const val TASKTYPE_LIVE_INCHANNEL_5MINUTE = "dailyCompany"
        const val TASKTYPE_COMMENT_ANCHOR = "dailyComment"
        const val TASKTYPE_SHARE_CHANNEL = "dailyShare"
        const val TASKTYPE_SIGN_IN = "dailySignIn"
        const val TASKTYPE_SENDGIFT_EXCLUSIVE = "exclusiveGift"
        const val USER_NOT_OPEN_FANCLUB = 0//用户未开通且主播原因
        val MODAL_validity_OUT = 0//用户未开通或者过期
        const val ExtendIsKonwTheStateKey = "ExtendIsKonwTheStateKey"
        val TASK_NO_FINISH = 1
        val TASK_FNNISH = 2
        val TASK_ISEND = 3
        val TASK_NOOPEN = 0
        /**
         * This is the only status that onMPQryFanClubRelatRspRecevier treats as membership.
         */
        const val FANSCLUB_STATE_OPEN = 1//用户开通并已加入
        const val FANSCLUB_STATE_EXPIRE = 2//用户开通但已过期

        const val OPEN_SUCC_DIALOG = 1//开通成功弹窗
        const val RENEW_SUCC_DIALOG = 2//续费成功弹窗
    }

}
