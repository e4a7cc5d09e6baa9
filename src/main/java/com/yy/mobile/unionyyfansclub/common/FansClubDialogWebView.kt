/*
 * Inflates a title bar over a web view inside a vertical LinearLayout. Callers reveal the back or
 * retouch icon as needed, then call loadWebUrl to set the title and load the page.
 */
package com.yy.mobile.unionyyfansclub.common

import android.content.Context
import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.mobile.unionyyfansclub.R

/**
 * A title bar (back icon, title, retouch icon; both icons hidden until asked for) over a web view.
 */
class FansClubDialogWebView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * This must run before the mImageBack initializer below, because Kotlin runs init blocks and
     * property initializers in declaration order. If moved after it, that findViewById would find
     * nothing.
     */
    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.rs_fansclub_dialog_web_view, this)
    }

    /**
     * Nullable because findViewById returns null when the inflated layout lacks the id.
     */
    val mImageBack: ImageView? = findViewById(R.id.fansclubWebBackIv)

    fun needTitleRetouchIcon() {
        findViewById<View>(R.id.fansclubWebRetouchIv).visibility = View.VISIBLE
    }

    fun needImageBackIcon() {
        mImageBack?.visibility = View.VISIBLE
    }

    fun loadWebUrl(url: String, title: String, fragmentManager: FragmentManager, transparentBackground: Boolean) {
        findViewById<TextView>(R.id.fansclubWebTitleTv).text = title
        val webView = findViewById<WebView>(R.id.fansclubWebView)
        // The background is made transparent only when asked; otherwise the WebView keeps its
        // default background.
        if (transparentBackground) {
            webView.setBackgroundColor(Color.TRANSPARENT)
        }
        webView.loadUrl(url)
    }
}
