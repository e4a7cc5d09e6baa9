package com.yy.mobile.unionyyfansclub.core

import com.yy.mobile.config.BasicConfig
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.common.FansclubWebComponent
import com.yymobile.core.ICoreManagerBase

/**
 * The anchor's fans club dialog is the club's page for the anchor on the top mic, at the address the
 * fansclub_web_url setting gives.
 */
class AnchorFansclubMgrCoreImpl : IAnchorFansclubMgrCore {
    /**
     * This is a getter, so each read builds a new component for whoever is on the top mic at that
     * moment. The setting is joined as is, so it has to end where "anchor" can follow.
     */
    override val anchorFansClubDialog: BasePopupComponent
        get() = FansclubWebComponent.newInstance(BasicConfig.getInstance().appContext.getString(R.string.fansclub_web_url) +
                "anchor?anchorId=" + ICoreManagerBase.getChannelLinkCore().currentTopMicId, "我的粉丝团", false, true)
}
