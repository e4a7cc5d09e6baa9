/*
 * Shows a web page in a bottom-anchored dialog popup that fills the width and is 482dp high.
 * newInstance packs the url, title and two flags into the arguments, and onCreate reads them back
 * with defaults: empty strings, no title retouch icon, and back button shown. The back key and the
 * back image both dismiss the dialog and post a FansClubOpenDialogEvent. A
 * FansCLubPageDialogCloseEvent whose close flag is true also dismisses it. That event arrives
 * through the binder created in onEventBind and released in onEventUnBind.
 */
package com.yy.mobile.unionyyfansclub.common

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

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

class FansclubWebComponent : BasePopupComponent() {

    private var url: String = ""
    private var title: String = ""
    private var needTitleRetouchIcon: Boolean = false
    private var needBackBtn = true
    private var mRootView: View? = null

    /**
     * Pixel height converted once from 482dp at construction; it is used both when the dialog is
     * created and again in onStart.
     */
    private var height = 0

    init {
        height = ResolutionUtils.convertDpToPixel(482f, (BasicConfig.getInstance().appContext)).toInt()
    }

    private var mFansclubWebComponentSniperEventBinder: EventBinder? = null

    companion object {
        const val TAG = "FansclubWebComponent"
        const val UrlKey = "UrlKey"
        const val TitleKey = "TitleKey"
        /**
         * The key strings are spelled as they are; newInstance and onCreate must use the same
         * constant.
         */
        const val NeedTitelRetouchIconKey = "NeedTitelRetouchIconKey"
        const val NeedBackButtonKey = "NeedBackButtonKey"
        @JvmStatic
        fun newInstance(url: String, titleString: String, needBackButton: Boolean, needTitelRetouchIcon: Boolean): FansclubWebComponent {
            val webComponent = FansclubWebComponent()

            val args = Bundle()
            args.putString(UrlKey, url)
            args.putString(TitleKey, titleString)
            args.putBoolean(NeedTitelRetouchIconKey, needTitelRetouchIcon)
            args.putBoolean(NeedBackButtonKey, needBackButton)
            webComponent.arguments = args
            return webComponent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        arguments?.let {
            url = it.getString(UrlKey, "")
            title = it.getString(TitleKey, "")
            needTitleRetouchIcon = it.getBoolean(NeedTitelRetouchIconKey, false)
            // The back button defaults to shown when the flag is missing from the arguments.
            needBackBtn = it.getBoolean(NeedBackButtonKey, true)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Touching outside the window cancels the dialog without going through goback, so no
        // open-dialog event is posted.
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.DialogAnimation)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        // Together with FLAG_DIM_BEHIND on the next line, this darkens the content behind the
        // dialog at 0.4 strength.
        dialog.window!!.attributes.dimAmount = 0.4f
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return dialog

    }

    override fun onStart() {
        super.onStart()
        // Applies the full-width, fixed-height size again each time the dialog starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.rs_live_fansclub_web_ly, container)
        DeepColorUtils.setNightMode(mRootView, 0)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (needTitleRetouchIcon) {
            // Both icon options must be set on the web view before loadWebUrl is called at the end
            // of this method.
            view.findViewById<FansClubDialogWebView>(R.id.fansclub_web_root_view).needTitleRetouchIcon()
        }
        if (needBackBtn) {
            view.findViewById<FansClubDialogWebView>(R.id.fansclub_web_root_view).needImageBackIcon()
        }

        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning false leaves the key event unconsumed, so the dialog's default back
                // handling still runs after goback.
                if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK ) {
                    goback()
                }
                return false
            }
        })

        // This is a safe call, so when the web view has no back image, no click listener is
        // attached.
        view.findViewById<FansClubDialogWebView>(R.id.fansclub_web_root_view).mImageBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                goback()
            }
        })
        view.findViewById<FansClubDialogWebView>(R.id.fansclub_web_root_view).loadWebUrl(url, title, childFragmentManager, false)
    }

    private fun goback() {
        // The state-loss variant lets the dismissal go through even after the host's state has
        // been saved.
        dismissAllowingStateLoss()
        // Tells RxBus subscribers to open the fan club dialog again, with the flag set to true and
        // an empty map.
        RxBus.getDefault().post(FansClubOpenDialogEvent(true, mutableMapOf()))
    }

    @BusEvent
    fun onCloseFansClubPage (event: FansCLubPageDialogCloseEvent) {
        // Events with close set to false are ignored.
        if (event.close) {
            dismissAllowingStateLoss()
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across later bind and unbind cycles.
        if(mFansclubWebComponentSniperEventBinder == null) {
            mFansclubWebComponentSniperEventBinder = `FansclubWebComponent$$EventBinder`()
        }
        mFansclubWebComponentSniperEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mFansclubWebComponentSniperEventBinder?.unBindEvent()
    }
}
