/*
 * Fetches a fans-club team task state and sends sign-in requests through the core service, then
 * passes the results to the attached view on the main thread. Both requests use the channel's
 * current top mic id. All subscriptions are kept in one CompositeDisposable, which onDestroy
 * clears, so responses that arrive after destroy never reach the view. Network or parsing failures
 * are only logged.
 */
package com.yy.mobile.unionyyfansclub.ui

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.unionyyfansclub.common.TeamTaskInfo
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class FansclubTeamTaskPresenter : MvpPresenter<IFansclubTeamTaskView>() {

    /**
     * Holds both request subscriptions. clear() disposes them but leaves the container usable, so
     * onSigIn and queryTeamTaskData can still add to it afterwards.
     */
    private var mCompositeDisposable = CompositeDisposable()

    private val onSigInError = Consumer<Throwable> { throwable ->
        MLog.error(TAG, "onSigIn error: $throwable")
    }

    private val onQueryError = Consumer<Throwable> { throwable ->
        MLog.error(TAG, "queryTeamTaskData error: $throwable")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing after super.onDestroy() stops pending responses from calling into a view that
        // is being torn down.
        mCompositeDisposable.clear()
    }

    /**
     * 签到
     */
    fun onSigIn() {
        val extendInfo = mutableMapOf<String, String>()
        extendInfo["type"] = "2"
        mCompositeDisposable.add(ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onFansclubSignInReq(
                LoginUtil.getUid(), ICoreManagerBase.getChannelLinkCore().currentTopMicId, extendInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<FansClubProtocol.FansclubSignInRsp> { rsp->
                    MLog.info(TAG, rsp.toString())
                    // Result 0 tells the view that sign-in finished. Any other result code shows
                    // the same "已签到" toast. Thrown errors skip this branch and go to onSigInError.
                    if (rsp.result.toInt()==0){
                        view?.isSignInFinish()
                    }else {
                        SingleToastUtil.showToast("已签到")
                    }
                }, onSigInError))
    }


    /**
     * 请求数据
     */
    fun queryTeamTaskData() {
        mCompositeDisposable.add(ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
                 .onFansclubTeamTaskReq(ICoreManagerBase.getChannelLinkCore().currentTopMicId, mutableMapOf<String, String>())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(Consumer<FansClubProtocol.FansclubTeamTaskRsp> { rsp ->
                     MLog.info(TAG, rsp.toString())
                     // A nonzero result code is only logged above, and the view gets no update at
                     // all.
                     if (rsp.result.toInt()==0) {
                         // tips2 feeds the progress text and tips1 the attention text, with
                         // missing keys becoming empty strings.
                         val progressDesc = rsp.extendInfo["tips2"] ?: ""
                         val attention = rsp.extendInfo["tips1"] ?: ""
                         view?.setTaskProgress(rsp.finishTask.toInt(),progressDesc, attention)

                         //任务信息
                         var dailyTaskInfo = TeamTaskInfo()
                         // An empty giftTaskInfo map skips setDailyTaskInfo, so the view keeps
                         // what it showed before. Inside the branch, every missing key is stored
                         // as an empty string.
                         if (rsp.giftTaskInfo.isNotEmpty()) {
                             val id = rsp.giftTaskInfo["id"] ?: ""
                             dailyTaskInfo.setTaskID(id)
                             val giftId = rsp.giftTaskInfo["giftId"] ?: ""
                             dailyTaskInfo.setMGiftId(giftId)
                             val giftIcon = rsp.giftTaskInfo["giftIcon"] ?: ""
                             dailyTaskInfo.setMGiftIcon(giftIcon)
                             val taskText = rsp.giftTaskInfo["taskText"] ?: ""
                             dailyTaskInfo.setMTaskText(taskText)
                             val current = rsp.giftTaskInfo["current"] ?: ""
                             dailyTaskInfo.setCurrent(current)
                             val target = rsp.giftTaskInfo["target"] ?: ""
                             dailyTaskInfo.setTarget(target)
                             val assistUid = rsp.giftTaskInfo["assistUid"] ?: ""
                             dailyTaskInfo.setAssistUid(assistUid)
                             val assistImage = rsp.giftTaskInfo["assistImage"] ?: ""
                             dailyTaskInfo.setAssistImage(assistImage)

                             view?.setDailyTaskInfo(dailyTaskInfo)
                         }

                         //签到任务
                         val taskIsOpen = StringUtils.safeParseInt(rsp.signInTaskInfo["isOpen"])==1
                         val current = StringUtils.safeParseInt(rsp.signInTaskInfo["current"])
                         val target = StringUtils.safeParseInt(rsp.signInTaskInfo["target"])
                         val taskIconUrl = rsp.signInTaskInfo["icon"] ?: ""
                         // isSignIn is compared as a raw string, so only exactly "1" counts as
                         // signed in, while "01" or a missing key gives false.
                         val isSigInfinish = rsp.signInTaskInfo["isSignIn"]=="1"
                         view?.setWeekendTaskInfo(taskIsOpen, current, target, taskIconUrl, isSigInfinish)
                     }
                 }, onQueryError))
    }


    companion object  {
        /**
         * Prefixes every log line from this presenter.
         */
        const val TAG = "FansclubTeamTaskPresenter"
    }

}
