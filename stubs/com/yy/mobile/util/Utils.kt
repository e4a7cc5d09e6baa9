/**
 * Stand-ins for the host's small utilities: number parsing, screen measures and night mode.
 */
package com.yy.mobile.util

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.yy.mobile.config.BasicConfig

object StringUtils {
    fun safeParseLong(value: String?) = value?.trim()?.toLongOrNull() ?: 0L

    fun safeParseInt(value: String?) = value?.trim()?.toIntOrNull() ?: 0
}

object ResolutionUtils {
    fun convertDpToPixel(dp: Float, context: Context) = dp * context.resources.displayMetrics.density
}

object ScreenUtil {
    fun getInstance() = this

    fun percentWidth(percent: Float) = (BasicConfig.appContext.resources.displayMetrics.widthPixels * percent).toInt()
}

object DeepColorUtils {
    /**
     * Mode 1 darkens the view for night mode; any other mode shows it as it is.
     */
    fun setNightMode(view: View?, mode: Int) {
        view?.foreground = if (mode == 1) ColorDrawable(0x66000000) else null
    }
}
