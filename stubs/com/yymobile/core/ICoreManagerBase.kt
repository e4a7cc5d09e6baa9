/**
 * Stand-in for the host's core manager: keeps one instance of each core. The host's own cores are
 * here; a module's cores are found through the META-INF/services declaration the module ships.
 */
package com.yymobile.core

import com.yymobile.core.basechannel.ChannelLinkCore
import com.yymobile.core.basechannel.IChannelLinkCore
import com.yymobile.core.subscribe.ISubscribeCore
import com.yymobile.core.subscribe.SubscribeCore
import java.util.ServiceLoader

interface IBaseCore

object ICoreManagerBase {
    val channelLink = ChannelLinkCore()
    private val cores = mutableMapOf<Class<*>, Any>(ISubscribeCore::class.java to SubscribeCore())

    fun getChannelLinkCore(): IChannelLinkCore = channelLink

    @Synchronized
    fun <T : Any> getCore(type: Class<T>): T =
            type.cast(cores.getOrPut(type) { ServiceLoader.load(type, type.classLoader).first() })
}
