/*
 * Click handler that asks the team-task fragment's presenter to sign in unless the button already
 * shows the signed-in text.
 */
package com.yy.mobile.unionyyfansclub.ui

import android.view.View
import android.widget.TextView
import io.reactivex.functions.Consumer

internal class WeekendTaskSignInConsumer(private val btn: TextView, private val fragment: FansclubTeamTaskFragment) : Consumer<View> {
    override fun accept(view: View) {
        if("已签到" != btn.text.toString()) {
            fragment.presenter.onSigIn()
        }
    }
}
