/**
 * Stand-in for the host's login: who is signed in; signing out tells the bus.
 */
package com.yy.mobile.bizmodel.login

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IAuthClient_onLogout_EventArgs

object LoginUtil {
    private var uid = 0L

    fun getUid() = uid

    fun login(uid: Long) {
        this.uid = uid
    }

    fun logout() {
        uid = 0L
        RxBus.getDefault().post(IAuthClient_onLogout_EventArgs())
    }
}
