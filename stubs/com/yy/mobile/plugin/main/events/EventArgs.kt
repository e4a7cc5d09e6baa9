/**
 * Stand-ins for the host's bus events: logging out, leaving the channel, and a protocol reply that
 * reached the app.
 */
package com.yy.mobile.plugin.main.events

class IAuthClient_onLogout_EventArgs

class IChannelLinkClient_leaveCurrentChannel_EventArgs

class IEntClient_onReceive_EventArgs(val protocol: Any)
