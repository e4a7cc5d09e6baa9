/**
 * Stand-in for the host's BasicConfig: the application context, set by the host when it starts.
 */
package com.yy.mobile.config

import android.content.Context

object BasicConfig {
    lateinit var appContext: Context

    fun getInstance() = this
}
