/**
 * Stand-in for the host's pull-to-refresh layout: autoRefresh and autoLoadmore do what a pull down or
 * up does, and the spinner stays on until the owner finishes it.
 */
package com.yy.mobile.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yy.mobile.smartrefresh.layout.api.RefreshLayout
import com.yy.mobile.smartrefresh.layout.listener.OnLoadmoreListener
import com.yy.mobile.smartrefresh.layout.listener.OnRefreshListener

class SmartRefreshLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), RefreshLayout {
    private var refreshListener: OnRefreshListener? = null
    private var loadmoreListener: OnLoadmoreListener? = null
    private var loadmoreEnabled = false
    var isRefreshing = false
        private set
    var isLoading = false
        private set

    /**
     * The rate is ignored in this stub, unlike SmartRefreshLayout, which uses it to cap how far
     * the footer can be dragged.
     */
    fun setFooterMaxDragRate(rate: Float) {}

    fun setEnableLoadmore(enabled: Boolean) {
        loadmoreEnabled = enabled
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        refreshListener = listener
    }

    fun setOnLoadmoreListener(listener: OnLoadmoreListener) {
        loadmoreListener = listener
    }

    fun autoRefresh() {
        isRefreshing = true
        refreshListener?.onRefresh(this)
    }

    fun autoLoadmore() {
        if (loadmoreEnabled) {
            isLoading = true
            loadmoreListener?.onLoadmore(this)
        }
    }

    fun finishRefresh() {
        isRefreshing = false
    }

    fun finishLoadmore() {
        isLoading = false
    }
}
