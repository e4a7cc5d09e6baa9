/*
 * Shows a bottom dialog for the audience. The relation state given to newInstance decides whether
 * the button opens or renews. The basic-info reply fills the club name, intimacy and medal. The
 * page request's MobUserFanclubPageRsp arrives over the bus and hands the task info to
 * FansclubMainParent. The rules entry opens a web component and dismisses this dialog, and a
 * FansCLubPageDialogCloseEvent dismisses it too.
 */
package com.yy.mobile.unionyyfansclub.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.unionyyfansclub.FansClubMgr
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.common.FansclubWebComponent
import com.yy.mobile.unionyyfansclub.common.MedalState
import com.yy.mobile.unionyyfansclub.common.VVFansMedalView
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.unionyyfansclub.event.FansCLubPageDialogCloseEvent
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The audience's fans club dialog: the club and the user's medal, one button that opens or renews,
 * the rules entry, and the self task, team task and member tabs.
 */
class FansClubMainComponent : BasePopupComponent() {
    /**
     * Read from the arguments on every access, and reads 0 when there are no arguments.
     */
    private val currentFansRelatState get() = arguments?.getInt("currentFansRelatState") ?: 0
    /**
     * Captured once at construction, so a later top-mic change doesn't update it. The dialog keeps
     * working with the anchor it was opened for.
     */
    private val anchorId = ICoreManagerBase.getChannelLinkCore().currentTopMicId
    private val fansclubCore = ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
    /**
     * Null until onViewCreated, so a page reply arriving earlier is dropped by the safe call
     * below.
     */
    private var mainParent: FansclubMainParent? = null
    private val compositeDisposable = CompositeDisposable()
    private var mFansClubMainComponentSniperEventBinder: EventBinder? = null

    companion object {
        const val TAG = "FansClubMainComponent"

        /**
         * The state travels in the arguments bundle, so a recreated fragment still has it.
         */
        fun newInstance(currentFansRelatState: Int) = FansClubMainComponent().apply {
            arguments = Bundle().apply { putInt("currentFansRelatState", currentFansRelatState) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar; passing 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window may be null, hence the safe calls. It gets a transparent background, bottom
        // gravity and the DialogAnimation style.
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.DialogAnimation)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.rs_fansclub_main_component, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A member or an expired one renews; anyone else opens.
        val renew = currentFansRelatState == FansClubMgr.FANSCLUB_STATE_OPEN || currentFansRelatState == FansClubMgr.FANSCLUB_STATE_EXPIRE
        val openBtn = view.findViewById<TextView>(R.id.fansclubOpenBtn)
        openBtn.text = if (renew) "续费" else "开通"
        openBtn.setOnClickListener {
            // Asks for one month per click: renew sends USER_RENEWALFEE_FANCLUB, anyone else sends
            // USER_OPEN_FANCLUB. The outcome arrives on the bus as a FansClubUserOpenEvent, not
            // here.
            fansclubCore.onOpenUpFanClubReq(anchorId, 1, if (renew) FansClubMgr.USER_RENEWALFEE_FANCLUB else FansClubMgr.USER_OPEN_FANCLUB)
        }
        view.findViewById<View>(R.id.fansclubRuleTv).setOnClickListener {
            val url = view.context.getString(R.string.fansclub_web_url) + "rule"
            // The rules page replaces this dialog: it is shown first, then this one is dismissed,
            // allowing state loss.
            FansclubWebComponent.newInstance(url, "粉丝团规则", true, false).show(activity!!.supportFragmentManager, FansclubWebComponent.TAG)
            dismissAllowingStateLoss()
        }
        // Built before the requests go out, so the page reply has a parent to fill.
        mainParent = FansclubMainParent(view.context, view, childFragmentManager)
        // Kept in compositeDisposable, so a reply arriving after onDestroy clears it no longer
        // touches the view.
        compositeDisposable.add(fansclubCore.onAnchorFanClubBasicReq(LoginUtil.getUid(), anchorId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { rsp ->
                    view.findViewById<TextView>(R.id.fansclubNameTv).text = rsp.clubName
                    view.findViewById<TextView>(R.id.fansclubIntimacyTv).text = "亲密度${rsp.intimacy}"
                    val medal = view.findViewById<VVFansMedalView>(R.id.fansclubMedal)
                    // Status 0 hides the medal, and any other status shows it. The medal is drawn
                    // normal only for FANSCLUB_STATE_OPEN and gray otherwise.
                    medal.visibility = if (rsp.status == 0) View.GONE else View.VISIBLE
                    medal.setMedalInfo(0, rsp.level, rsp.clubName,
                            if (rsp.status == FansClubMgr.FANSCLUB_STATE_OPEN) MedalState.normal else MedalState.gray)
                })
        // This request returns nothing; its reply comes back on the bus to onFanclubPageRsp.
        fansclubCore.onMobUserFanclubPageReq(LoginUtil.getUid(), anchorId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes a pending basic-info subscription, so its view update never runs after
        // destroy.
        compositeDisposable.clear()
    }

    @BusEvent
    fun onFanclubPageRsp(rsp: FansClubProtocol.MobUserFanclubPageRsp) {
        // The bus hands every page reply to each bound instance, so replies for another anchor are
        // ignored.
        if (rsp.anchorId == anchorId) {
            mainParent?.initMainParent(rsp.taskInfo)
        }
    }

    @BusEvent
    fun onCloseFansClubPage(event: FansCLubPageDialogCloseEvent) {
        if (event.close) {
            dismissAllowingStateLoss()
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // Created once and reused across bind and unbind cycles.
        if (mFansClubMainComponentSniperEventBinder == null) {
            mFansClubMainComponentSniperEventBinder = `FansClubMainComponent$$EventBinder`()
        }
        mFansClubMainComponentSniperEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Does nothing if onEventBind never created the binder.
        mFansClubMainComponentSniperEventBinder?.unBindEvent()
    }
}
