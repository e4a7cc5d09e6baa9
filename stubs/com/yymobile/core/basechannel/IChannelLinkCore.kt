/**
 * Stand-in for the host's channel link: the channel the user is in and who holds its top mic;
 * leaving tells the bus.
 */
package com.yymobile.core.basechannel

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yymobile.core.IBaseCore

class ChannelInfo(val topSid: Long)

interface IChannelLinkCore : IBaseCore {
    val currentTopMicId: Long
    val currentChannelInfo: ChannelInfo
}

class ChannelLinkCore : IChannelLinkCore {
    override var currentTopMicId = 0L
    override var currentChannelInfo = ChannelInfo(0L)

    fun joinChannel(topSid: Long, topMicId: Long) {
        currentChannelInfo = ChannelInfo(topSid)
        currentTopMicId = topMicId
    }

    fun leaveCurrentChannel() {
        joinChannel(0L, 0L)
        RxBus.getDefault().post(IChannelLinkClient_leaveCurrentChannel_EventArgs())
    }
}
