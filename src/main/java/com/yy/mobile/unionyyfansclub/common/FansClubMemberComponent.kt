/*
 * Shows a paged list of fan club members in a RecyclerView wrapped in a pull-to-refresh layout.
 * When the view is created, it builds the adapter, requests the first page with the logged-in uid
 * and the current top-mic id, and then observes the view model's live data. Each list that arrives
 * is passed to the adapter and ends whichever refresh or load-more indicator is running.
 * Pull-to-refresh requests again from offset 0, and load-more requests from the adapter's current
 * item count.
 */
package com.yy.mobile.unionyyfansclub.common

import android.arch.lifecycle.Observer
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.smartrefresh.layout.SmartRefreshLayout
import com.yy.mobile.smartrefresh.layout.api.RefreshLayout
import com.yy.mobile.smartrefresh.layout.listener.OnLoadmoreListener
import com.yy.mobile.smartrefresh.layout.listener.OnRefreshListener
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.bean.FansClubMemberBean
import com.yy.mobile.unionyyfansclub.ui.IViewTag
import com.yy.mobile.unionyyfansclub.vm.FansClubMemberViewModel
import com.yymobile.core.ICoreManagerBase

class FansClubMemberComponent : Fragment(), IViewTag {
    private lateinit var mRootView: View
    private var viewModel: FansClubMemberViewModel? = null
    private lateinit var mAdapter: FansClubMemberAdapter
    /**
     * Offset of the last page requested: 0 on refresh, or the adapter's item count on load-more.
     */
    var mStart = 0
    private var userUid = LoginUtil.getUid()
    private var anchorId: Long = 0
    var isShowFoot: Boolean = false

    /**
     * The anchor id is read once, when the fragment object is constructed, so this instance keeps
     * that value even if the top mic changes later.
     */
    init {
        anchorId = ICoreManagerBase.getChannelLinkCore().currentTopMicId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.rs_fansclub_member_component, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the observer is attached, because freshData uses mAdapter, the lateinit
        // field assigned inside initView.
        initView()
        viewModel = FansClubMemberViewModel.get(this)
        // The first page always starts at offset 0.
        viewModel?.sendReq(userUid, anchorId, 0)
        val dataObserver = object : Observer<MutableList<FansClubMemberBean>> {
            override fun onChanged(list: MutableList<FansClubMemberBean>?) {

                // 有数据时刷新列表
                if (list != null) {
                    freshData(list)
                }
            }
        }
        // Tying the observer to viewLifecycleOwner stops deliveries once the view is destroyed, so
        // freshData only runs while view is present.
        viewModel?.liveData?.observe(viewLifecycleOwner, dataObserver)
    }

    private fun initView() {
        context?.let {
            mAdapter = FansClubMemberAdapter(it)
            val mManager = LinearLayoutManager(it)
            view!!.findViewById<RecyclerView>(R.id.memberRecyclerView).layoutManager = mManager
            view!!.findViewById<RecyclerView>(R.id.memberRecyclerView).adapter = mAdapter
            // On API levels below 21, the item view cache is turned off.
            if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
                view!!.findViewById<RecyclerView>(R.id.memberRecyclerView).setItemViewCacheSize(0)
            }
            val layout = view!!.findViewById<SmartRefreshLayout>(R.id.memberRefreshLayout)

            /*
            * 加载更多相关
            * */
            // 上限
            layout.setFooterMaxDragRate(1.5f)
            // 可加载更多
            layout.setEnableLoadmore(true)
            // 确保刷新布局可见
            if (layout.visibility != View.VISIBLE) {
                layout.visibility = View.VISIBLE
            }
            layout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mStart = 0
                    viewModel?.sendReq(userUid, anchorId, mStart)
                }
            })
            layout.setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshLayout: RefreshLayout) {
                    // The offset continues from what is already shown; for example, with 20 rows
                    // loaded, the next request starts at 20.
                    mStart = mAdapter.itemCount
                    viewModel?.sendReq(userUid, anchorId, mStart)
                }
            })
        }
    }

    private fun freshData(addList: MutableList<FansClubMemberBean>) {
        // Both indicators are checked independently, so a response ends a refresh or a load-more,
        // whichever started the request.
        mAdapter.freshAdapter(addList)
        val layout = view!!.findViewById<SmartRefreshLayout>(R.id.memberRefreshLayout)
        if (layout != null) {
            if (layout.isRefreshing) {
                layout.finishRefresh()
            }
            if (layout.isLoading) {
                layout.finishLoadmore()
            }
        }
    }

    override fun viewTag(): String {
        return TAG
    }

    companion object {
        const val TAG = "FansClubMemberComponent"
    }

}
