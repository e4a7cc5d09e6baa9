/**
 * Stand-ins for the host's pull-to-refresh listeners.
 */
package com.yy.mobile.smartrefresh.layout.listener

import com.yy.mobile.smartrefresh.layout.api.RefreshLayout

interface OnRefreshListener {
    fun onRefresh(refreshLayout: RefreshLayout)
}

interface OnLoadmoreListener {
    fun onLoadmore(refreshLayout: RefreshLayout)
}
