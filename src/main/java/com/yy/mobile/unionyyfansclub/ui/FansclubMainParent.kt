/*
 * Shows one of three tab fragments in the FansclubViewContainer layout, driven by the rgTablebar
 * radio group: each checked change maps a button id to a fragment and calls switchFragment. A
 * fragment is added on its first display and afterwards only hidden and shown, so it keeps its
 * state. currentFragment is the single record of what is visible and is shared by the listener and
 * initMainParent. initMainParent hands the task data to the self-task fragment, then shows the
 * self-task fragment if nothing is shown yet.
 */
package com.yy.mobile.unionyyfansclub.ui

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.RadioGroup
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.bean.FansTask
import com.yy.mobile.unionyyfansclub.common.FansClubMemberComponent

class FansclubMainParent(val context: Context, mainView: View, val fragmentMgr: FragmentManager) {
    companion object {
        const val TAG = "FansclubMainParent"
    }

    // 自我任务Fragment
    private var selfTaskFragment = FansclubSelfTaskFragment.createSelfTaskFragment()
    // 团队任务Fragment
    private var teamTaskFragment = FansclubTeamTaskFragment.createFansclubTeamTaskFragment()
    // 我的团队Fragment
    private var memberFragment: Fragment =  FansClubMemberComponent()

    /**
     * Null until the first switchFragment call.
     */
    private var currentFragment: Fragment? = null
    private var rgTablebar: RadioGroup

    init {
        rgTablebar = mainView.findViewById(R.id.rgTablebar)
        rgTablebar.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (checkedId == R.id.fanslcub_user_task) {
                    switchFragment(selfTaskFragment)
                } else if (checkedId == R.id.fanslcub_team_task) {
                    switchFragment(teamTaskFragment)
                } else if (checkedId == R.id.fanslcub_team_member) {
                    switchFragment(memberFragment)
                }
            }
        })
    }

    fun initMainParent(taskInfo: FansTask) {
        (selfTaskFragment as FansclubSelfTaskFragment).setTaskInfo(taskInfo)
        currentFragment?.let {
            var targetTag:String = ""
            if (rgTablebar.checkedRadioButtonId == R.id.fanslcub_user_task) {
                targetTag = FansclubSelfTaskFragment.TAG
            } else if (rgTablebar.checkedRadioButtonId == R.id.fanslcub_team_task) {
                targetTag = FansclubTeamTaskFragment.TAG
            } else if (rgTablebar.checkedRadioButtonId == R.id.fanslcub_team_member) {
                targetTag = FansClubMemberComponent.TAG
            }
            // The cast expects the visible fragment to implement IViewTag, otherwise it throws
            // ClassCastException. Matching tags mean the visible fragment already belongs to the
            // checked tab, so nothing is switched.
            if ((it as IViewTag).viewTag() == targetTag) {
                return
            }
        }
        switchFragment(currentFragment ?: selfTaskFragment)
    }

    private fun switchFragment(targetFragment: Fragment) {
        val ft = fragmentMgr.beginTransaction()
        // First display: the previous fragment, if any, is hidden and the target is added to the
        // container.
        if (!targetFragment.isAdded) {
            currentFragment?.let { ft.hide(it) }
            ft.add(R.id.FansclubViewContainer, targetFragment).commitAllowingStateLoss()
        } else {
            // An added target has been switched to before, so currentFragment is already set here.
            ft.hide(currentFragment!!).show(targetFragment).commitAllowingStateLoss()
        }
        currentFragment = targetFragment
    }
}
