/*
 * Both actions ask the core for a Single, observe it on the main thread and report back. Result 0
 * calls the view, any other result shows a toast, and an error is only logged. Each request
 * carries the logged-in uid and the current top-mic anchor, read at call time. Subscriptions share
 * one CompositeDisposable, cleared in onDestroy.
 */
package com.yy.mobile.unionyyfansclub.ui

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Presenter for the self task view: claims a finished task's intimacy and signs in, and tells the
 * view which task has ended.
 */
class FansclubSelfTaskPresenter : MvpPresenter<IFansclubSelfTaskView>() {

    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Shared by both requests, so errors never reach the view or the user.
     */
    private val onError = Consumer<Throwable> { throwable ->
        MLog.error(TAG, "request error: $throwable")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes pending requests, so no callback runs after the presenter is
        // destroyed.
        mCompositeDisposable.clear()
    }

    /**
     * 领取亲密度
     */
    fun getIntimacy(taskId: String) {
        // taskId is the row's behaviourMark, as RefreshUiClickConsumer passes it.
        mCompositeDisposable.add(ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onGetIntimacyReq(LoginUtil.getUid(),
                ICoreManagerBase.getChannelLinkCore().currentTopMicId, taskId, mutableMapOf())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ rsp ->
                    if (rsp.result == 0) {
                        // view can be null once detached, in which case the update is skipped.
                        view?.updateUIByIntimacy(taskId)
                    } else {
                        SingleToastUtil.showToast("领取失败")
                    }
                }, onError))
    }

    /**
     * 每日签到
     */
    fun signIn() {
        // The sign-in request carries type "1" in its extendInfo.
        mCompositeDisposable.add(ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onFansclubSignInReq(LoginUtil.getUid(),
                ICoreManagerBase.getChannelLinkCore().currentTopMicId, mutableMapOf("type" to "1"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ rsp ->
                    if (rsp.result == 0) {
                        view?.isSignInFinish()
                    } else {
                        // Any nonzero result is shown to the user as 已签到.
                        SingleToastUtil.showToast("已签到")
                    }
                }, onError))
    }

    companion object {
        const val TAG = "FansclubSelfTaskPresenter"
    }
}
