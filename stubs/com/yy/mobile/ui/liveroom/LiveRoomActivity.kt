/**
 * Stand-in for the host app's live room, doing the host's part and no more: it logs the user in,
 * enters a channel with the anchor on the top mic, creates FansClubMgr, and shows what
 * createFansClubDialog() returns from its fans club entry and again on FansClubOpenDialogEvent.
 */
package com.yy.mobile.ui.liveroom

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.widget.Button
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.unionyyfansclub.FansClubMgr
import com.yy.mobile.unionyyfansclub.event.FansClubOpenDialogEvent
import com.yymobile.core.ICoreManagerBase
import io.reactivex.disposables.Disposable

class LiveRoomActivity : FragmentActivity() {
    val fansClubMgr = FansClubMgr()
    lateinit var fansClubEntry: Button
    private lateinit var openDialogEvents: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BasicConfig.getInstance().appContext = applicationContext
        val uid = intent.getLongExtra(EXTRA_UID, 0L)
        val anchorId = intent.getLongExtra(EXTRA_ANCHOR_ID, 0L)
        LoginUtil.login(uid)
        ICoreManagerBase.channelLink.joinChannel(intent.getLongExtra(EXTRA_TOP_SID, 0L), anchorId)
        fansClubEntry = Button(this)
        fansClubEntry.text = "粉丝团"
        fansClubEntry.setOnClickListener { showFansClubDialog() }
        setContentView(fansClubEntry)
        fansClubMgr.init(this, uid != anchorId)
        openDialogEvents = RxBus.getDefault().register(FansClubOpenDialogEvent::class.java, true).subscribe { showFansClubDialog() }
    }

    private fun showFansClubDialog() {
        fansClubMgr.createFansClubDialog()?.show(supportFragmentManager, "FansClubDialog")
    }

    override fun onDestroy() {
        openDialogEvents.dispose()
        fansClubMgr.onDestory()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_UID = "uid"
        const val EXTRA_ANCHOR_ID = "anchorId"
        const val EXTRA_TOP_SID = "topSid"
    }
}
