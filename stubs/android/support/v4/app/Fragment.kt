/**
 * Stand-in for the support library's Fragment (not served by any registry here): a part of a screen
 * that a FragmentManager attaches, creates, shows and removes.
 */
package android.support.v4.app

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

open class Fragment : LifecycleOwner {
    var arguments: Bundle? = null
    var activity: FragmentActivity? = null
        internal set
    var parentFragment: Fragment? = null
        internal set
    var view: View? = null
        internal set
    var isAdded = false
        internal set
    var viewLifecycleOwner = ViewLifecycleOwner()
        internal set
    internal var tag: String? = null
    internal var manager: FragmentManager? = null
    val context: Context?
        get() = activity
    val childFragmentManager by lazy { FragmentManager(activity!!, this) }

    /**
     * With no view this throws NullPointerException; the library throws IllegalStateException.
     */
    fun requireView() = view!!

    internal open fun createView(inflater: LayoutInflater, container: ViewGroup?) = onCreateView(inflater, container, null)

    open fun onAttach(activity: Activity) {}
    open fun onCreate(savedInstanceState: Bundle?) {}
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null
    open fun onViewCreated(view: View, savedInstanceState: Bundle?) {}
    open fun onStart() {}
    open fun onStop() {}
    open fun onDestroyView() {}
    open fun onDestroy() {}
    open fun onDetach() {}
    open fun onLowMemory() {}
}

/** The lifecycle of one view of a fragment: it ends when that view is destroyed. */
class ViewLifecycleOwner : LifecycleOwner {
    override var isDestroyed = false
        internal set
}
