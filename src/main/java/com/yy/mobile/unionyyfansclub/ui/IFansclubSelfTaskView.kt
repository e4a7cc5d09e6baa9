package com.yy.mobile.unionyyfansclub.ui

import com.yy.mobile.mvp.MvpView
import com.yy.mobile.unionyyfansclub.bean.FansTask

/**
 * 主播空间 自主任务
 */
interface IFansclubSelfTaskView : MvpView,IViewTag {

    /**
     * 任务信息
     */
    fun setTaskInfo(taskInfo: FansTask)

    /**
     * 亲密度刷新
     */
    fun updateUIByIntimacy(taskId: String)

    /**
     * 签到任务
     */
    fun isSignInFinish()
}
