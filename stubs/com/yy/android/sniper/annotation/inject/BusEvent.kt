/**
 * Stand-in for the sniper framework's BusEvent: marks a bus event handler; a sync one runs on the
 * posting thread.
 */
package com.yy.android.sniper.annotation.inject

annotation class BusEvent(val sync: Boolean = false)
