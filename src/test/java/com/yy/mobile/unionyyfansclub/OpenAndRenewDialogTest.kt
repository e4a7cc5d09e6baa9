/*
 * Shows an OpenAndRenewDialog of type 1 on its own, outside any fans club flow. It checks the
 * opening-success title, the hidden cancel button, and that the given expiry string is placed
 * unchanged into the renewal text; the level and club name passed in are not checked.
 */
package com.yy.mobile.unionyyfansclub

import android.view.View
import android.widget.TextView
import com.yy.mobile.unionyyfansclub.common.OpenAndRenewDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OpenAndRenewDialogTest : LiveRoomTest() {

    @Test
    fun openedDialogShowsTitleExpiryAndNoCancel() {
        enter(201L, 9201L)
        val dialog = OpenAndRenewDialog.newInstance(1, "2026-12-31 00:00:00", 3, "Fans")
        dialog.show(room.supportFragmentManager, OpenAndRenewDialog.TAG)
        val view = dialog.requireView()
        assertTrue(dialog.dialog.isShowing)
        assertEquals("开通成功", view.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.cancelBtn).visibility)
        assertEquals("您的真爱团勋章将于2026-12-31 00:00:00过期", view.findViewById<TextView>(R.id.fansclubRenewInfoTv).text.toString())
    }
}
