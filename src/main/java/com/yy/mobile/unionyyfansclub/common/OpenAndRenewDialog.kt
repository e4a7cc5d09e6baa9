/*
 * Shows a bottom-anchored popup that either confirms a fans club membership was opened or reminds
 * the user to renew it, with the medal level, medal name and expiry date. newInstance packs the
 * type, expiry, level and name into the arguments. onCreate copies them into fields, and
 * onViewCreated uses those fields to set the texts, the buttons and the medal view. In renew mode
 * the confirm button posts a FansClubOpenDialogEvent on RxBus before dismissing. A
 * FansCLubPageDialogCloseEvent reaching onCloseFansClubPage also closes it, while the binder is
 * bound between onEventBind and onEventUnBind.
 */
package com.yy.mobile.unionyyfansclub.common

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.RxBus
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.event.FansCLubPageDialogCloseEvent
import com.yy.mobile.unionyyfansclub.event.FansClubOpenDialogEvent
import com.yy.mobile.util.DeepColorUtils
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.ScreenUtil

import kotlin.jvm.JvmStatic

class OpenAndRenewDialog : BasePopupComponent() {

    private var mRootView: View? = null

    /**
     * Defaults to renew mode, so an instance built without arguments behaves as a renewal
     * reminder.
     */
    private var dialogType: Int = RENEW_DIALOG
    private var expireTime : String = ""
    private var level : Int = 0
    private var medalName : String= ""
    private var mOpenAndRenewDialogSniperEventBinder: EventBinder? = null


    companion object {
        const val TAG = "OpenAndRenewDialog"

        const val OPEN_DIALOG = 1
        const val RENEW_DIALOG = 2

        @JvmStatic
        fun newInstance(type: Int,expireTime:String,level:Int,medalName:String): OpenAndRenewDialog {
            val openAndRenewDialog = OpenAndRenewDialog()
            val args = Bundle()
            args.putInt("dialogType", type)
            args.putString("expireTime", expireTime)
            args.putInt("level", level)
            args.putString("medalName", medalName)
            openAndRenewDialog.arguments = args

            return openAndRenewDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0);
        // With null arguments every field keeps its default. With arguments that lack
        // "dialogType", getInt gives 0, which matches neither OPEN_DIALOG nor RENEW_DIALOG, so no
        // title is set and confirm only dismisses.
        arguments?.let {
            dialogType = it.getInt("dialogType")
            expireTime = it.getString("expireTime", "")
            level = it.getInt("level")
            medalName = it.getString("medalName", "")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Taps outside the window do not close it. The buttons and the close event do.
        dialog.setCanceledOnTouchOutside(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            // 防止出现背景框
            setBackgroundDrawableResource(R.color.transparent)
            // 设置 Dialog 显示的位置
            setGravity(Gravity.BOTTOM)
            // 设置添加动画
            setWindowAnimations(R.style.DialogAnimation)
            // 设置 Dialog 宽度为屏幕宽度的约 91%
            setLayout(ScreenUtil.getInstance().percentWidth(0.9111111f),  ViewGroup.LayoutParams.WRAP_CONTENT)
            // Because gravity is BOTTOM, y is the offset up from the bottom edge, so the popup
            // floats 58dp above it. The modified attributes are written back with setAttributes so
            // the window applies them.
            val attributes = attributes
            attributes.y = ResolutionUtils.convertDpToPixel(58f,BasicConfig.getInstance().appContext).toInt()
            setAttributes(attributes)
            // 删除 window 背后的颜色蒙层
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView =
                inflater.inflate(R.layout.rs_fansclub_renew_dialog, container, false)
        DeepColorUtils.setNightMode(mRootView, 0)
        return mRootView
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the open case replaces the confirm label and hides cancel. In renew mode both
        // buttons keep the texts and visibility from the layout.
        when(dialogType){
            OPEN_DIALOG->{
                requireView().findViewById<TextView>(R.id.titleTv).text = "开通成功"
                requireView().findViewById<TextView>(R.id.comfireBtn).text = "知道了"
                val cancelBtn = requireView().findViewById<TextView>(R.id.cancelBtn)
                if(cancelBtn.visibility != View.GONE){
                    cancelBtn.visibility = View.GONE
                }
            }
            RENEW_DIALOG->{
                requireView().findViewById<TextView>(R.id.titleTv).text = "续费提醒"

            }
        }

        // Reads dialogType at click time. Only renew mode posts the open-dialog event, and every
        // mode then dismisses.
        requireView().findViewById<TextView>(R.id.comfireBtn).setOnClickListener{
            when(dialogType){
                RENEW_DIALOG->{
                    RxBus.getDefault().post(FansClubOpenDialogEvent(true, mutableMapOf<String,String>()))
                }
            }
            // dismissAllowingStateLoss lets the dismissal go through even if the fragment state
            // was already saved, instead of throwing.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.cancelBtn).setOnClickListener{
            dismissAllowingStateLoss()
        }

        val userFansMedal = requireView().findViewById<VVFansMedalView>(R.id.userFansMedal)
        userFansMedal.setMedalInfo(0,level,medalName, MedalState.normal)
        // expireTime is inserted as given, so a missing argument leaves the date blank in the
        // sentence.
        requireView().findViewById<TextView>(R.id.fansclubRenewInfoTv).text = "您的真爱团勋章将于${expireTime}过期"


    }

    /**
     * Reached through the event binder. An event with close false is ignored.
     */
    @BusEvent
    fun onCloseFansClubPage(event: FansCLubPageDialogCloseEvent) {
        if(event.close){
            dismissAllowingStateLoss()
        }
    }


    override fun onEventBind() {
        super.onEventBind()
        // The binder is created on the first bind and reused after that. Its bindEvent subscribes
        // only while it is not already bound, so repeated calls add no extra subscriptions.
        if (mOpenAndRenewDialogSniperEventBinder == null) {
            mOpenAndRenewDialogSniperEventBinder =
                `OpenAndRenewDialog$$EventBinder`()
        }
        mOpenAndRenewDialogSniperEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Safe call: if onEventBind never ran there is no binder, and nothing is unbound.
        mOpenAndRenewDialogSniperEventBinder?.unBindEvent()
    }


}
