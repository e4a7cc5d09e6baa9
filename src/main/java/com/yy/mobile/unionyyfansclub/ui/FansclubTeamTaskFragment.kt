/*
 * Team task tab. The presenter bound through @DelegateBind loads data once the view is created and
 * pushes it back through the IFansclubTeamTaskView methods. Those methods write the team progress
 * text, the daily gift task and the weekly sign-in block. The sign-in button's click stream goes
 * to WeekendTaskSignInConsumer and WeekendTaskErrorConsumer.
 */
package com.yy.mobile.unionyyfansclub.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.ui.utils.clicks
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.common.TeamTaskInfo
import io.reactivex.disposables.CompositeDisposable

/**
 * 团队任务：团任务进度、每日送礼任务和周周签到
 */
@DelegateBind(presenter = FansclubTeamTaskPresenter::class)
class FansclubTeamTaskFragment : MvpFragment<FansclubTeamTaskPresenter, IFansclubTeamTaskView>(), IFansclubTeamTaskView {
    companion object {
        const val TAG = "FansclubTeamTaskFragment"

        fun createFansclubTeamTaskFragment() = FansclubTeamTaskFragment()
    }

    /**
     * Tied to the view: it is cleared in onDestroyView, and a recreated view subscribes afresh.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.rs_fansclub_team_task_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val signInBtn = view.findViewById<TextView>(R.id.weekendSignInBtn)
        // The click consumer receives both the button and this fragment.
        compositeDisposable.add(signInBtn.clicks(true, 600).subscribe(WeekendTaskSignInConsumer(signInBtn, this), WeekendTaskErrorConsumer))
        // Data is requested only after the view exists, because every setter below reads from it.
        presenter.queryTeamTaskData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
    }

    override fun setTaskProgress(finishTask: Int, progressDesc: String, attention: String) {
        // For example, finishTask 2 shows 已完成团任务2.
        setText(R.id.teamTaskProgressTv, "已完成团任务$finishTask")
        setText(R.id.teamTaskDescTv, progressDesc)
        setText(R.id.teamTaskAttentionTv, attention)
    }

    override fun isSignInFinish() {
        setText(R.id.weekendSignInBtn, "已签到")
    }

    override fun setDailyTaskInfo(taskInfo: TeamTaskInfo) {
        setText(R.id.dailyTaskTv, taskInfo.mTaskText)
        setText(R.id.dailyTaskProgressTv, "${taskInfo.current}/${taskInfo.target}")
        // Must run while attached with a view, since context!! and requireView() both require one,
        // unlike setText.
        Glide.with(context!!).load(taskInfo.mGiftIcon).into(requireView().findViewById<ImageView>(R.id.dailyTaskIv))
    }

    override fun setWeekendTaskInfo(isOpen: Boolean, current: Int, target: Int, taskIconUrl: String, isSignIn: Boolean) {
        // Only the whole weekly block is hidden when not open; its fields below are still set.
        requireView().findViewById<View>(R.id.weekendTaskLayout).visibility = if (isOpen) View.VISIBLE else View.GONE
        setText(R.id.weekendTaskProgressTv, "$current/$target")
        // isSignIn true shows 已签到, the same text isSignInFinish sets.
        setText(R.id.weekendSignInBtn, if (isSignIn) "已签到" else "签到")
        Glide.with(context!!).load(taskIconUrl).into(requireView().findViewById<ImageView>(R.id.weekendTaskIv))
    }

    private fun setText(id: Int, text: String) {
        // Does nothing when the view is gone or lacks the id.
        view?.findViewById<TextView>(id)?.text = text
    }

    override fun viewTag(): String {
        return TAG
    }
}
