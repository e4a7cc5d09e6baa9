/**
 * Stand-in for the host's payment component: shows its message in a dialog. Nothing is charged and
 * no balance changes here.
 */
package com.yy.mobile.pay

import android.app.AlertDialog
import android.content.Context

class PayComponentDelegation private constructor() {
    fun showPayDialog(context: Context, message: String, cancelable: Boolean) {
        AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable).show()
    }

    companion object {
        val instances = PayComponentDelegation()
    }
}
