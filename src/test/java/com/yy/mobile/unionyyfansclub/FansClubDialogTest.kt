/*
 * Drives the fans club main dialog in the Robolectric live room: its tabs, its self-task rows, the
 * weekly team sign-in, the paged member list, and the rules page and renewal reminder that lead
 * back to it. Most tests enter a room and become members through join, then reach the dialog by
 * tapping the room's entry and finding its fragment by tag. Most clicks are followed by idle, so
 * work posted to the main looper has run before the asserts.
 */
package com.yy.mobile.unionyyfansclub

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.smartrefresh.layout.SmartRefreshLayout
import com.yy.mobile.unionyyfansclub.common.FansclubWebComponent
import com.yy.mobile.unionyyfansclub.common.OpenAndRenewDialog
import com.yy.mobile.unionyyfansclub.ui.FansClubMainComponent
import com.yymobile.core.ent.FansClubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FansClubDialogTest : LiveRoomTest() {
    /**
     * Logging in first makes the membership bought belong to this user, with a balance of exactly
     * one month's price.
     */
    private fun join(uid: Long, anchorId: Long) {
        LoginUtil.login(uid)
        open(uid, anchorId)
    }

    /** Enters as a member and taps the fans club entry, which queries first and shows the dialog on the second tap. */
    private fun openDialogAsMember(uid: Long, anchorId: Long): View {
        enter(uid, anchorId)
        join(uid, anchorId)
        return tapEntry()
    }

    /**
     * Taps once and returns the view of the FansClubDialog fragment. The cast fails the test if no
     * such fragment is added. When several share the tag, the stub manager gives the last one
     * added.
     */
    private fun tapEntry(): View {
        room.fansClubEntry.performClick()
        idle()
        return (room.supportFragmentManager.findFragmentByTag("FansClubDialog") as FansClubMainComponent).requireView()
    }

    /**
     * Idles after the click, so what the click posts has run before the caller asserts.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    /**
     * The one task row whose visible texts include name; single fails if no row or more than one
     * row matches.
     */
    private fun taskRow(tasks: ViewGroup, name: String) =
            (0 until tasks.childCount).map { tasks.getChildAt(it) }.single { name in texts(it) }

    @Test
    fun memberSeesRenewTasksAndTabs() {
        val view = openDialogAsMember(501L, 9501L)
        assertEquals("续费", view.findViewById<TextView>(R.id.fansclubOpenBtn).text.toString())
        // Each tab adds its page here on first use: self tasks at 0, team tasks at 1 and members
        // at 2. Switching back reuses page 0 rather than adding a fourth child.
        val container = view.findViewById<ViewGroup>(R.id.FansclubViewContainer)
        val selfTasks = container.getChildAt(0)
        assertTrue(texts(selfTasks).containsAll(listOf("每日签到", "签到", "送出礼物", "去送礼")))
        view.click(R.id.fanslcub_team_task)
        assertTrue(texts(container.getChildAt(1)).containsAll(listOf("本周已完成0/2个团任务", "签到")))
        view.click(R.id.fanslcub_team_member)
        assertEquals(listOf("1  用户501  Lv1  亲密度0"), texts(container.getChildAt(2)))
        view.click(R.id.fanslcub_user_task)
        assertEquals(3, container.childCount)
        assertSame(selfTasks, container.getChildAt(0))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), (0..2).map { container.getChildAt(it).visibility })
    }

    @Test
    fun claimingAndSigningInEndTheirRows() {
        enter(502L, 9502L)
        join(502L, 9502L)
        // Finishing the daily gift task on the server before the dialog opens makes that row's
        // button read 领取.
        FansClubServer.finishTask(9502L, 502L, FansClubMgr.TASKTYPE_FIRSTSENDGIFT_DAILY)
        val tasks = tapEntry().findViewById<ViewGroup>(R.id.layoutTaskContainer)
        val gift = taskRow(tasks, "送出礼物")
        assertEquals("领取", gift.findViewById<TextView>(R.id.buttonTask).text.toString())
        gift.click(R.id.buttonTask)
        assertEquals(View.VISIBLE, gift.findViewById<View>(R.id.userTaskFinishIv).visibility)
        assertEquals(View.GONE, gift.findViewById<View>(R.id.buttonTask).visibility)
        // A claimed row shows its finish icon, loses its button and is found at index 2. The
        // signed-in row is found there too once it ends.
        assertSame(gift, tasks.getChildAt(2))

        val signIn = taskRow(tasks, "每日签到")
        signIn.click(R.id.buttonTask)
        assertEquals(View.VISIBLE, signIn.findViewById<View>(R.id.userTaskFinishIv).visibility)
        assertSame(signIn, tasks.getChildAt(2))
        // Each tapEntry call taps again and reads a fresh dialog. After the claim and the sign-in,
        // that dialog shows level 1 and intimacy 30.
        assertEquals("真爱团 Lv1", texts(tapEntry())[1])
        assertTrue("亲密度30" in texts(tapEntry()))
    }

    @Test
    fun weeklySignInSignsOnceAndRefusesAgain() {
        val view = openDialogAsMember(503L, 9503L)
        view.click(R.id.fanslcub_team_task)
        val button = view.findViewById<TextView>(R.id.weekendSignInBtn)
        button.performClick()
        idle()
        assertEquals("已签到", button.text.toString())

        // A second tap adds a new dialog under the same tag. The toast shows that a second sign-in
        // is refused even from a fresh view.
        val again = tapEntry()
        assertNotSame(view, again)
        // No idle between these clicks, so the sign-in button must be found as soon as the tab is
        // tapped.
        again.findViewById<View>(R.id.fanslcub_team_task).performClick()
        again.findViewById<View>(R.id.weekendSignInBtn).performClick()
        idle()
        assertEquals("已签到", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun memberListRefreshesAndLoadsMore() {
        enter(504L, 9504L)
        (1L..25L).forEach { join(5040L + it, 9504L) }
        LoginUtil.login(504L)
        val view = tapEntry()
        view.click(R.id.fanslcub_team_member)
        val list = view.findViewById<ViewGroup>(R.id.memberRecyclerView)
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.memberRefreshLayout)
        // There is one child per member because the RecyclerView stub binds every item. The counts
        // follow the member paging: 20 on the first page, 25 once the next 5 are appended, and 20
        // again after a refresh replaces the list.
        assertEquals(20, list.childCount)
        refresh.autoLoadmore()
        idle()
        assertEquals(25, list.childCount)
        assertFalse(refresh.isLoading)
        refresh.autoRefresh()
        idle()
        assertEquals(20, list.childCount)
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun rulesPageAndReminderLeadBackToTheDialog() {
        val view = openDialogAsMember(505L, 9505L)
        view.click(R.id.fansclubRuleTv)
        val rules = room.supportFragmentManager.findFragmentByTag(FansclubWebComponent.TAG) as FansclubWebComponent
        val webView = rules.requireView().findViewById<WebView>(R.id.fansclubWebView)
        assertEquals(room.getString(R.string.fansclub_web_url) + "rule", shadowOf(webView).lastLoadedUrl)
        rules.requireView().click(R.id.fansclubWebBackIv)
        assertFalse(rules.dialog.isShowing)
        val reopened = room.supportFragmentManager.findFragmentByTag("FansClubDialog") as FansClubMainComponent
        assertTrue(reopened.dialog.isShowing)

        // The reminder is shown with no main dialog added. Cancel only removes the reminder, while
        // confirm also adds and shows a FansClubDialog.
        reopened.dismissAllowingStateLoss()
        val reminder = OpenAndRenewDialog.newInstance(OpenAndRenewDialog.RENEW_DIALOG, "", 1, "真爱团")
        reminder.show(room.supportFragmentManager, OpenAndRenewDialog.TAG)
        reminder.requireView().click(R.id.cancelBtn)
        assertFalse(reminder.isAdded)
        assertNull(room.supportFragmentManager.findFragmentByTag("FansClubDialog"))
        val confirmed = OpenAndRenewDialog.newInstance(OpenAndRenewDialog.RENEW_DIALOG, "", 1, "真爱团")
        confirmed.show(room.supportFragmentManager, OpenAndRenewDialog.TAG)
        confirmed.requireView().click(R.id.comfireBtn)
        assertFalse(confirmed.isAdded)
        assertTrue((room.supportFragmentManager.findFragmentByTag("FansClubDialog") as FansClubMainComponent).dialog.isShowing)
    }
}
