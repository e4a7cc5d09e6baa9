/**
 * Stand-in for the partner host's callback: told the result of an opening or renewal it asked for.
 */
package com.unionyy.mobile.vivo.api

interface VV2YYFansClubCallBack {
    fun onResult(result: Int, status: Int, message: String)
}
