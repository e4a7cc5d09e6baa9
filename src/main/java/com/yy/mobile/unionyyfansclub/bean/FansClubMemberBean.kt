package com.yy.mobile.unionyyfansclub.bean

/**
 * One member of an anchor's fans club.
 */
class FansClubMemberBean(val uid: Long, val level: Int, val intimacy: Int)
