/**
 * Stand-in for the host's CommonPref: the app's shared preferences.
 */
package com.yy.mobile.util.pref

import android.content.Context
import com.yy.mobile.config.BasicConfig

object CommonPref {
    private val preferences
        get() = BasicConfig.appContext.getSharedPreferences("CommonPref", Context.MODE_PRIVATE)

    fun instance() = this

    fun getBoolean(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
