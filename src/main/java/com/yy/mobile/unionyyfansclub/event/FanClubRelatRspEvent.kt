package com.yy.mobile.unionyyfansclub.event

/**
 * The user's relation with an anchor's fans club: status 0 none, 1 member, 2 expired; extends holds
 * endtime (ms), fanLevel and clubname.
 */
class FanClubRelatRspEvent(val anchorId: Long, val status: Int, val isShowTips: Int, val extends: Map<String, String>)
