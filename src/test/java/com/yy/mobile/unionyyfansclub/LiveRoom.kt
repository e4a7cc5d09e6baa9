package com.yy.mobile.unionyyfansclub

import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Starts the live room under Robolectric, taps its fans club entry twice, then the dialog's open
 * button, and prints what each shown window and toast says. The README gives the command;
 * -Droom.anchor=true enters as the anchor.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoom : LiveRoomTest() {
    /**
     * Toasts already printed, so each screen prints a toast only when a new one appeared, and then
     * only the latest.
     */
    private var toastsShown = 0

    @Test
    fun run() {
        val anchorId = 9001L
        // Any value but "true" enters as user 1001.
        enter(if (System.getProperty("room.anchor") == "true") anchorId else 1001L, anchorId)
        repeat(2) {
            room.fansClubEntry.performClick()
            idle()
            printScreen("粉丝团")
        }
        // The safe call skips tapping when the latest dialog has no open button.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.fansclubOpenBtn)?.let {
            it.performClick()
            idle()
            printScreen(it.text.toString())
        }
    }

    private fun printScreen(tapped: String) {
        println("== tapped $tapped")
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount()
            println("[toast] " + ShadowToast.getTextOfLatestToast())
        }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            println("[window] " + texts(it.window!!.decorView).joinToString(" | "))
        }
    }
}
