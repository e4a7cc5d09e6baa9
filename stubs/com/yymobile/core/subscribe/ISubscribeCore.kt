/**
 * Stand-in for the host's following core: whom each user follows.
 */
package com.yymobile.core.subscribe

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yymobile.core.IBaseCore
import io.reactivex.Completable

interface ISubscribeCore : IBaseCore {
    fun subscribeObservable(anchorId: Long): Completable
}

class SubscribeCore : ISubscribeCore {
    val follows = mutableSetOf<Pair<Long, Long>>()

    override fun subscribeObservable(anchorId: Long) = Completable.fromAction { follows += LoginUtil.getUid() to anchorId }
}
