package com.yy.mobile.unionyyfansclub.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView

/**
 * A fans medal: the club's name and the member's level on a badge.
 */
class VVFansMedalView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    /**
     * Only state picks the background: red for normal, gray for anything else. The text is always
     * white.
     */
    fun setMedalInfo(medalType: Int, level: Int, medalName: String, state: MedalState) {
        text = "$medalName Lv$level"
        setTextColor(Color.WHITE)
        setBackgroundColor(if (state == MedalState.normal) Color.parseColor("#FF2839") else Color.GRAY)
    }
}
