package com.yy.mobile.unionyyfansclub.event

/**
 * A user's basic fans club info; extend holds anchorId.
 */
class FansClubBasicInfoEvent(val uid: Long, val status: Int, val extend: Map<String, String>)
