/*
 * Checks the room's fans club manager against the fake FansClubServer. It covers when the manager
 * queries the user's relation to the anchor and what state results, which dialog
 * createFansClubDialog gives, and how opening, renewing and refusals end. It also covers the daily
 * renewal reminder, resets on leaving, logout and destroy, and the rename, admin and medal
 * replies. Every reply the transport delivers is recorded too, so a test can count or inspect
 * replies the manager ignores.
 */
package com.yy.mobile.unionyyfansclub

import android.widget.TextView
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs
import com.yy.mobile.unionyyfansclub.common.FansclubWebComponent
import com.yy.mobile.unionyyfansclub.common.OpenAndRenewDialog
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol
import com.yy.mobile.unionyyfansclub.ui.FansClubMainComponent
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.ent.FansClubServer
import com.yymobile.core.subscribe.ISubscribeCore
import com.yymobile.core.subscribe.SubscribeCore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FansClubMgrTest : LiveRoomTest() {
    /**
     * Read through room each time, because enter builds a new activity with its own manager.
     */
    private val mgr get() = room.fansClubMgr

    /** Every reply the transport delivers, in order. */
    private val replies = mutableListOf<Any>()
    /**
     * Subscribes when the test instance is built. JUnit 4 makes a new instance for each test, so
     * every test starts with an empty list.
     */
    private val replySubscription = RxBus.getDefault().register(IEntClient_onReceive_EventArgs::class.java, false)
            .subscribe { replies += it.protocol }

    @After
    fun stopListening() {
        replySubscription.dispose()
        // The clock is shared server state; restoring real time keeps one test's shifted clock out
        // of the next.
        FansClubServer.clock = { System.currentTimeMillis() / 1000 }
    }

    private fun shownDialog(tag: String) = room.supportFragmentManager.findFragmentByTag(tag)

    @Test
    fun followingQueriesOnceAndTakesOnlyTheCurrentAnchorsReply() {
        enter(401L, 9401L)
        // Two follows in a row send one relation query. The count is taken before idle: the reply
        // is already recorded, but the state still reads QueringType.
        mgr.dealWithFollowOperator(true)
        mgr.dealWithFollowOperator(true)
        assertEquals(1, replies.count { it is FansClubProtocol.PMpQryFanClubRelatRsp })
        assertEquals(FansClubMgr.QueringType, mgr.isQueryFansClubState)
        idle()
        assertEquals(FansClubMgr.QueriedResultNotFansClub, mgr.isQueryFansClubState)

        // A membership opened with another anchor's id leaves this room's state, relation and
        // dialogs unchanged.
        open(401L, 9499L)
        assertEquals(FansClubMgr.QueriedResultNotFansClub, mgr.isQueryFansClubState)
        assertEquals(0, mgr.currentFansRelatState)
        assertNull(shownDialog(OpenAndRenewDialog.TAG))
    }

    @Test
    fun nearExpiryRemindsOncePerDay() {
        enter(402L, 9402L)
        open(402L, 9402L)
        (shownDialog(OpenAndRenewDialog.TAG) as OpenAndRenewDialog).dismissAllowingStateLoss()
        // Moves the server clock 28 days ahead, so the one month bought is near its end.
        FansClubServer.clock = { System.currentTimeMillis() / 1000 + 28 * 24 * 3600 }
        core.onQueryFanClubRelatdReq(9402L)
        idle()
        val reminder = shownDialog(OpenAndRenewDialog.TAG) as OpenAndRenewDialog
        assertEquals("续费提醒", reminder.requireView().findViewById<TextView>(R.id.titleTv).text.toString())
        assertTrue(reminder.requireView().findViewById<TextView>(R.id.fansclubRenewInfoTv).text.startsWith("您的真爱团勋章将于2"))
        assertEquals(FansClubMgr.QueriedResultIsFansClub, mgr.isQueryFansClubState)
        assertEquals(FansClubMgr.FANSCLUB_STATE_OPEN, mgr.currentFansRelatState)

        reminder.dismissAllowingStateLoss()
        // A second query on the same shifted day shows no reminder.
        core.onQueryFanClubRelatdReq(9402L)
        idle()
        assertNull(shownDialog(OpenAndRenewDialog.TAG))
    }

    @Test
    fun createFansClubDialogQueriesFirstThenGivesTheMainComponent() {
        enter(403L, 9403L)
        // Before any relation query this gives null and a toast. After idle, the same call gives
        // the main component.
        assertNull(mgr.createFansClubDialog())
        assertEquals("粉丝团服务异常", ShadowToast.getTextOfLatestToast())
        idle()
        assertTrue(mgr.createFansClubDialog() is FansClubMainComponent)
    }

    @Test
    fun anchorGetsTheClubPage() {
        // Entering with the anchor's own uid gives the web page, and its URL carries the anchor
        // id.
        enter(9404L, 9404L)
        val dialog = mgr.createFansClubDialog() as FansclubWebComponent
        dialog.show(room.supportFragmentManager, FansclubWebComponent.TAG)
        val webView = dialog.requireView().findViewById<android.webkit.WebView>(R.id.fansclubWebView)
        assertEquals(room.getString(R.string.fansclub_web_url) + "anchor?anchorId=9404",
                org.robolectric.Shadows.shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun openingWithoutBalanceAsksToRecharge() {
        enter(405L, 9405L)
        mgr.dealWithFollowOperator(false)
        idle()
        // No balance is set for this user, so the opening ends in a recharge dialog and the user
        // stays a non-member.
        core.onOpenUpFanClubReq(9405L, 1, FansClubMgr.USER_OPEN_FANCLUB)
        idle()
        assertEquals("当前余额不足，请先充值再继续操作", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(FansClubMgr.QueriedResultNotFansClub, mgr.isQueryFansClubState)
    }

    @Test
    fun openingMakesAMemberAndFollows() {
        enter(406L, 9406L)
        open(406L, 9406L)
        val dialog = shownDialog(OpenAndRenewDialog.TAG) as OpenAndRenewDialog
        assertEquals(listOf("开通成功", "真爱团 Lv1"), texts(dialog.requireView()).take(2))
        // Opening also follows the anchor, seen as the pair (406, 9406) in the subscribe core.
        assertTrue((ICoreManagerBase.getCore(ISubscribeCore::class.java) as SubscribeCore).follows.contains(406L to 9406L))
        assertEquals(FansClubMgr.QueriedResultIsFansClub, mgr.isQueryFansClubState)
        assertEquals(FansClubMgr.FANSCLUB_STATE_OPEN, mgr.currentFansRelatState)
        // A relation reply for another anchor keeps the current anchor's membership and level.
        core.onQueryFanClubRelatdReq(9499L)
        idle()
        assertTrue(core.userRelatdWithCurrrentAnchorIsFans())
        assertEquals(1, core.currentAnchorFansclubLevel())
    }

    @Test
    fun renewingToastsAndAsksForThePageAgain() {
        enter(407L, 9407L)
        open(407L, 9407L)
        // This call renews; the last recorded reply is a page reply, sent after the renewal.
        open(407L, 9407L, opt = FansClubMgr.USER_RENEWALFEE_FANCLUB)
        assertEquals("续费成功", ShadowToast.getTextOfLatestToast())
        assertTrue(replies.last() is FansClubProtocol.MobUserFanclubPageRsp)
    }

    @Test
    fun refusedOpeningsToastTheirMessage() {
        enter(408L, 9408L)
        open(408L, 9408L)
        open(408L, 9408L)
        assertEquals("你已经是粉丝团成员", ShadowToast.getTextOfLatestToast())
        // months = 0 also sets the balance to 0, yet the toast is the parameter error, not a
        // recharge dialog.
        open(408L, 9408L, months = 0)
        assertEquals("开通参数有误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun basicInfoOfAMemberMakesTheStateMember() {
        enter(409L, 9409L)
        open(409L, 9409L)
        // Cleared by hand, so only the basic-info reply can set the state back to member.
        mgr.isQueryFansClubState = FansClubMgr.NotQueried
        val basic = core.onAnchorFanClubBasicReq(409L, 9409L).test()
        idle()
        assertEquals(FansClubMgr.FANSCLUB_STATE_OPEN, basic.values().single().status)
        assertEquals(FansClubMgr.QueriedResultIsFansClub, mgr.isQueryFansClubState)
    }

    @Test
    fun leavingLogoutAndDestroyResetTheRoom() {
        enter(410L, 9410L)
        open(410L, 9410L)
        // Leaving and rejoining the channel resets the manager as for a new room.
        ICoreManagerBase.channelLink.leaveCurrentChannel()
        ICoreManagerBase.channelLink.joinChannel(1L, 9410L)
        idle()
        assertEquals(FansClubMgr.NotQueried, mgr.isQueryFansClubState)
        assertEquals(0, mgr.currentFansRelatState)
        assertFalse(core.userRelatdWithCurrrentAnchorIsFans())

        mgr.dealWithFollowOperator(true)
        idle()
        room.fansClubEntry.performClick()
        idle()
        // A follow query and an entry tap leave two dialogs showing. Logout resets the state, and
        // onDestory dismisses them all.
        assertEquals(2, ShadowDialog.getShownDialogs().count { it.isShowing })
        LoginUtil.logout()
        assertEquals(FansClubMgr.NotQueried, mgr.isQueryFansClubState)
        mgr.onDestory()
        idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun adminRenameAndMedalsFollowTheServersState() {
        enter(411L, 9411L)
        open(411L, 9411L)
        // The member renames first, then the anchor renames after an admin query. The results are
        // 1 then 0, and only the anchor's name reaches the next relation reply.
        core.onMobFanClubChangeNameReq(9411L, "新名字")
        LoginUtil.login(9411L)
        core.onMobFanClubAdminReq(9411L)
        core.onMobFanClubChangeNameReq(9411L, "星光团")
        LoginUtil.login(411L)
        core.onQueryFanClubRelatdReq(9411L)
        core.onPMpOptUserMedalsReq(9411L, FansClubMgr.MODEL_STATUS_USE)
        core.onPMpQryUserMedalsReq(0, 10)
        val rename = replies.filterIsInstance<FansClubProtocol.MobFanClubChangeNameRsp>()
        assertEquals(listOf(1, 0), rename.map { it.result })
        assertTrue(replies.filterIsInstance<FansClubProtocol.MobFanClubAdminRsp>().single().isAdmin)
        assertEquals("星光团", replies.filterIsInstance<FansClubProtocol.PMpQryFanClubRelatRsp>().last().extend["clubname"])
        assertEquals(0, replies.filterIsInstance<FansClubProtocol.PMpOptUserMedalsRsp>().single().result)
        val medal = replies.filterIsInstance<FansClubProtocol.PMpQryUserMedalsRsp>().single().medals.single()
        assertEquals(listOf(9411L, FansClubMgr.MODEL_STATUS_USE), listOf(medal.anchorId, medal.status))
    }
}
