/*
 * Loads an anchor's fans club members one page of PAGE_SIZE at a time into a single kept list,
 * which it posts through liveData. sendReq listens on RxBus for the first AnchorFanClubInfoRsp
 * whose anchor and start match, and only then asks the core for the page, so a reply delivered
 * during that call is still caught. One instance is kept per fragment in a weakly keyed map.
 */
package com.yy.mobile.unionyyfansclub.vm

import android.arch.lifecycle.MutableLiveData
import android.support.v4.app.Fragment
import com.yy.mobile.RxBus
import com.yy.mobile.unionyyfansclub.bean.FansClubMemberBean
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yymobile.core.ICoreManagerBase
import java.util.WeakHashMap

/**
 * The members of an anchor's fans club, page by page: the page at 0 replaces the list, a later page
 * is appended to it.
 */
class FansClubMemberViewModel {
    val liveData = MutableLiveData<MutableList<FansClubMemberBean>>()
    private val members = mutableListOf<FansClubMemberBean>()

    fun sendReq(uid: Long, anchorId: Long, start: Int) {
        RxBus.getDefault().register(FansClubProtocol.AnchorFanClubInfoRsp::class.java, true)
                .filter { it.anchorId == anchorId && it.start == start }
                .firstElement()
                .subscribe { rsp ->
                    if (start == 0) {
                        // Start 0 is a refresh. With 25 members, start 0 gives 20 items and start
                        // 20 then gives 25. A later start 0 gives 20 again.
                        members.clear()
                    }
                    members.addAll(rsp.members)
                    liveData.value = members
                }
        ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onAnchorFanClubInfoReq(anchorId, start, PAGE_SIZE)
    }

    companion object {
        const val PAGE_SIZE = 20
        private val viewModels = WeakHashMap<Fragment, FansClubMemberViewModel>()

        fun get(fragment: Fragment): FansClubMemberViewModel = viewModels.getOrPut(fragment) { FansClubMemberViewModel() }
    }
}
