/**
 * Stand-in for the sniper framework's EventCompat: an object whose bus events are bound and unbound.
 */
package com.yy.android.sniper.api.event

interface EventCompat {
    fun onEventBind()
    fun onEventUnBind()
}
