/**
 * Stand-in for the support library's FragmentManager: keeps the fragments of an activity or of a
 * parent fragment and runs their lifecycle as soon as a transaction is committed.
 */
package android.support.v4.app

import android.view.LayoutInflater
import android.view.ViewGroup

class FragmentManager(private val activity: FragmentActivity, private val parent: Fragment?) {
    internal val fragments = mutableListOf<Fragment>()

    fun beginTransaction() = FragmentTransaction(this)

    fun findFragmentByTag(tag: String?) = fragments.lastOrNull { it.tag == tag }

    internal fun add(fragment: Fragment, containerViewId: Int, tag: String?) {
        fragments += fragment
        fragment.activity = activity
        fragment.parentFragment = parent
        fragment.manager = this
        fragment.tag = tag
        fragment.isAdded = true
        fragment.onAttach(activity)
        fragment.onCreate(null)
        // In this stub, a container id that finds no view gives a null container, so the view is
        // never attached; the support library throws instead.
        val container = if (containerViewId == 0) null
                else (parent?.view ?: activity.window.decorView).findViewById<ViewGroup>(containerViewId)
        fragment.viewLifecycleOwner = ViewLifecycleOwner()
        val view = fragment.createView(LayoutInflater.from(activity), container)
        fragment.view = view
        if (view != null) {
            container?.addView(view)
            fragment.onViewCreated(view, null)
        }
        fragment.onStart()
    }

    internal fun remove(fragment: Fragment) {
        if (!fragments.remove(fragment)) {
            return
        }
        fragment.childFragmentManager.run { fragments.toList().forEach { remove(it) } }
        fragment.onStop()
        fragment.onDestroyView()
        fragment.viewLifecycleOwner.isDestroyed = true
        fragment.view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        fragment.view = null
        fragment.onDestroy()
        fragment.onDetach()
        fragment.isAdded = false
    }
}
