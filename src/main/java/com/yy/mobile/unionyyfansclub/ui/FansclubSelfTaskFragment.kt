/*
 * Draws one row per sub-task of the FansTask given through setTaskInfo, which has to be called
 * before onViewCreated runs refreshUI, otherwise no rows are built. Each row's holder is stored in
 * taskViewMap by behaviourMark. Its button click stream is subscribed into RefreshUiClickConsumer
 * and kept in compositeDisposable until onDestroyView. The presenter callbacks updateUIByIntimacy
 * and isSignInFinish look a row up by that key, mark it ended and move it to the bottom of the
 * list.
 */
package com.yy.mobile.unionyyfansclub.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.ui.utils.clicks
import com.yy.mobile.unionyyfansclub.FansClubMgr
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.bean.FansSubTask
import com.yy.mobile.unionyyfansclub.bean.FansTask
import com.yy.mobile.util.ResolutionUtils
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref

/**
 * 自我任务
 */
@DelegateBind(presenter = FansclubSelfTaskPresenter::class)
class FansclubSelfTaskFragment : MvpFragment<FansclubSelfTaskPresenter, IFansclubSelfTaskView>(), IFansclubSelfTaskView {
    companion object {

        const val TAG = "FansclubSelfTaskFragment"

        fun createSelfTaskFragment(): Fragment {
            return FansclubSelfTaskFragment()
        }
    }

    private var rootView : View? = null
    private var fansclubSelfTaskTipTv : TextView? = null
    private var layoutTaskContainer: LinearLayout? = null
    private var taskInfo : FansTask? = null

    private var compositeDisposable = CompositeDisposable()
    /**
     * Keyed by behaviourMark; a repeated mark replaces the earlier holder, so size equals the row
     * count only when marks are distinct.
     */
    private val taskViewMap = mutableMapOf<String, SelfTaskViewHolder>()

    /**
     * One full-width params object, 68 dp tall, converted to pixels once and reused for every row.
     */
    private val lp : LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ResolutionUtils.convertDpToPixel(68f, BasicConfig.getInstance().appContext).toInt())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.rs_fansclub_self_task_fragment, container, false)
        fansclubSelfTaskTipTv = rootView?.findViewById(R.id.fansclubSelfTaskTipTv)
        layoutTaskContainer = rootView?.findViewById(R.id.layoutTaskContainer)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the click subscriptions but leaves the composite usable for a later
        // refreshUI.
        compositeDisposable.clear()
    }

    override fun updateUIByIntimacy(taskId: String) {
        taskEnd(taskId)
    }

    override fun isSignInFinish() {
        taskEnd(FansClubMgr.TASKTYPE_SIGN_IN)
    }

    /**
     * 标记任务已结束，并把它移到列表末尾
     */
    private fun taskEnd(taskId: String) {
        // An id with no row is ignored.
        taskViewMap[taskId]?.let {
            it.setViewState(FansClubMgr.TASK_ISEND)
            if (it.userTaskFinishIv.visibility != View.VISIBLE) {
                it.userTaskFinishIv.visibility = View.VISIBLE
            }
            if (it.buttonTask.visibility != View.GONE) {
                it.buttonTask.visibility = View.GONE
            }
            // viewIndex is the position the row had when it was created. For example, with three
            // rows, ending the row created at 0 moves it to index 2 and the other two shift up.
            if(it.viewIndex != taskViewMap.size - 1) {
                bringToIndex(it.view, taskViewMap.size - 1)
            }
        }
    }

    override fun setTaskInfo(taskInfo: FansTask) {
        this.taskInfo = taskInfo
    }

    @SuppressLint("SetTextI18n")
    private fun refreshUI() {
       fansclubSelfTaskTipTv?.text = taskInfo?.mCopy

        val taskList :List<FansSubTask>? = taskInfo?.mProgress
        taskList?.apply {
            // An empty or null list adds no rows.
            if (this.isNotEmpty()) {
                // The same IntRef is passed to every RefreshUiClickConsumer, so after the loop it
                // holds the row count, not any row's own index.
                val index = Ref.IntRef().apply { element = 0 }
                for (task in this) {
                    // Inflated without a parent; the layout params come from lp when the row is
                    // added.
                    val view = LayoutInflater.from(context).inflate(R.layout.rs_fansclub_task_item, null)
                    val selfTaskHolder = Ref.ObjectRef<SelfTaskViewHolder>().apply { element = SelfTaskViewHolder(view) }
                    selfTaskHolder.element.apply {
                        // context!! throws if the fragment is not attached.
                        Glide.with(context!!).load(task.icon).into(this.imageSendGift)
                        this.taskNameTv.text = task.name
                        this.taskAddIntimacyTv.text = "+${task.intimacy}亲密度"
                        this.addIntimacy = task.intimacy
                        this.taskGuideTv.text = task.description
                        this.behaviourMark = task.behaviourMark
                        val viewStatus = task.status
                        this.viewState = viewStatus
                        this.buttonTask.text = task.btntxt
                        // The status picks the button look. Not finished keeps the server text on
                        // an enabled red button. Finished replaces the text with a fixed claim
                        // label in white on a different background. Not open disables the button.
                        // Ended shows the finish icon and hides the button.
                        if (FansClubMgr.TASK_NO_FINISH == viewStatus) {
                            this.buttonTask.isClickable = true
                            this.buttonTask.isEnabled = true
                            this.buttonTask.setTextColor(Color.parseColor("#FF2839"))
                            this.buttonTask.setBackgroundResource(R.drawable.rs_live_fansclub_taskbtn_bg)
                        } else if (FansClubMgr.TASK_FNNISH == viewStatus) {
                            this.buttonTask.text = "领取"
                            this.buttonTask.isClickable = true
                            this.buttonTask.isEnabled = true
                            this.buttonTask.setTextColor(Color.parseColor("#FFFFFF"))
                            this.buttonTask.setBackgroundResource(R.drawable.rs_fansclub_get_intimacy_bg)
                        } else if (FansClubMgr.TASK_NOOPEN == viewStatus) {
                            this.buttonTask.isEnabled = false
                            this.buttonTask.isClickable = false
                        } else if (FansClubMgr.TASK_ISEND == viewStatus) {
                            if (this.userTaskFinishIv.visibility != View.VISIBLE) {
                                this.userTaskFinishIv.visibility = View.VISIBLE
                            }
                            if (this.buttonTask.visibility != View.GONE) {
                                this.buttonTask.visibility = View.GONE
                            }
                        }

                        // The tag lets code that holds the button view reach this holder.
                        this.buttonTask.tag = this
                        compositeDisposable.add(this.buttonTask.clicks(true, 600)
                                .subscribe(RefreshUiClickConsumer(selfTaskHolder, index, this@FansclubSelfTaskFragment, taskList), RefreshUiErrorConsumer))

                        // Position in the container, equal to index.element before the increment
                        // below.
                        this.viewIndex = index.element
                        taskViewMap[task.behaviourMark] = this

                        layoutTaskContainer?.addView(view, lp)
                        index.element++
                    }
                }
            }
        }

    }

    /**
     * 把任务条目移到指定位置
     */
    private fun bringToIndex(child: View, index: Int) {
        // Throws if the row has no parent; a negative index leaves the row where it is.
        val mParent = child.parent as ViewGroup
        if (index >= 0) {
            mParent.removeView(child);
            mParent.addView(child, index)
            mParent.requestLayout()
            mParent.invalidate()
        }
    }

    /**
     * FansclubMainParent compares this with the tag for the checked tab.
     */
    override fun viewTag(): String {
        return TAG
    }
}
