package com.yy.mobile.unionyyfansclub.ui

import com.yy.mobile.mvp.MvpView
import com.yy.mobile.unionyyfansclub.common.TeamTaskInfo

/**
 * 主播空间团队任务view
 */
interface IFansclubTeamTaskView : MvpView, IViewTag {

    /**
     * 任务完成进度
     */
    fun setTaskProgress(finishTask :Int,progressDesc :String, attention :String)

    /**
     * 签到任务
     */
    fun isSignInFinish()

    /**
     * 任务信息
     */
    fun setDailyTaskInfo(taskInfo : TeamTaskInfo)

    /**
     * 周周签到
     */
    fun setWeekendTaskInfo(isOpen : Boolean,current : Int,target : Int,taskIconUrl : String, isSignIn : Boolean)
}
