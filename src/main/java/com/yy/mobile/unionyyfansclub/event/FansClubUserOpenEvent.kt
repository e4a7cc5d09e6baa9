package com.yy.mobile.unionyyfansclub.event

/**
 * The result of opening or renewing a fans club; expire is in seconds, extend holds anchorId.
 */
class FansClubUserOpenEvent(val result: Int, val status: Int, val opt: Int, val expire: Long, val level: Int,
                            val clubName: String, val retMsg: String, val extend: Map<String, String>)
