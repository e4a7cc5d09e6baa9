/*
 * Core interface that hands out the anchor's fans club dialog; AnchorFansclubMgrCoreImpl builds a
 * new component on each read.
 */
package com.yy.mobile.unionyyfansclub.core

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yymobile.core.IBaseCore

interface IAnchorFansclubMgrCore : IBaseCore {
    /**
     * 主播的粉丝团弹窗
     */
    val anchorFansClubDialog: BasePopupComponent
}
