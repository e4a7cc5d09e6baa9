/**
 * Stand-in for the host's MVP base classes: an MvpFragment creates the presenter its DelegateBind
 * names, gives it the fragment as its view, and destroys it with the fragment.
 */
package com.yy.mobile.mvp

import android.os.Bundle
import android.support.v4.app.Fragment
import com.yy.android.sniper.annotation.mvp.DelegateBind

interface MvpView

open class MvpPresenter<V : MvpView> {
    var view: V? = null

    open fun onDestroy() {
        view = null
    }
}

abstract class MvpFragment<P : MvpPresenter<V>, V : MvpView> : Fragment(), MvpView {
    lateinit var presenter: P

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = javaClass.getAnnotation(DelegateBind::class.java).presenter.java.getDeclaredConstructor().newInstance() as P
        presenter.view = this as V
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}
