/*
 * Base for the Robolectric tests. enter builds, creates and starts the live room activity for a
 * user and an anchor, with top channel 1. room and core read the current activity and the
 * registered core. open buys a membership with a balance of exactly MONTH_PRICE times months, so 3
 * months gives 3 × MONTH_PRICE. Every test must call enter, because the shared @After reads
 * controller, which is otherwise unset, destroys that activity and idles.
 */
package com.yy.mobile.unionyyfansclub

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.yy.mobile.ui.liveroom.LiveRoomActivity
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.ent.FansClubServer
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs each test in the live room stand-in, as the host app joins the module.
 */
abstract class LiveRoomTest {
    private lateinit var controller: ActivityController<LiveRoomActivity>
    val room: LiveRoomActivity get() = controller.get()

    fun enter(uid: Long, anchorId: Long): LiveRoomActivity {
        controller = Robolectric.buildActivity(LiveRoomActivity::class.java, Intent()
                .putExtra(LiveRoomActivity.EXTRA_UID, uid)
                .putExtra(LiveRoomActivity.EXTRA_ANCHOR_ID, anchorId)
                .putExtra(LiveRoomActivity.EXTRA_TOP_SID, 1L)).setup()
        return room
    }

    val core: IUnionFansclubCore get() = ICoreManagerBase.getCore(IUnionFansclubCore::class.java)

    /** Opens (or renews) the signed-in user's membership, with just the balance it costs. */
    fun open(uid: Long, anchorId: Long, months: Int = 1, opt: Int = FansClubMgr.USER_OPEN_FANCLUB) {
        FansClubServer.setBalance(uid, FansClubServer.MONTH_PRICE * months)
        core.onOpenUpFanClubReq(anchorId, months, opt)
        idle()
    }

    @After
    fun leaveRoom() {
        controller.destroy()
        idle()
    }

    companion object {
        /**
         * Runs the tasks queued on the main looper; posted work and delivered replies take effect
         * in these tests only here.
         */
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** The visible texts of a view and its children, depth first. */
        fun texts(view: View?): List<String> = when {
            // A view that is not VISIBLE hides its whole subtree, including any visible children.
            view == null || view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString())
            // A WebView counts its last loaded URL as its text.
            view is WebView -> listOf(shadowOf(view).lastLoadedUrl)
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
