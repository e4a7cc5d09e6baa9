/**
 * Stand-in for the support library's FragmentTransaction: collects adds, removes, hides and shows,
 * and runs them at once on commit. There is no back stack.
 */
package android.support.v4.app

import android.view.View

class FragmentTransaction(private val manager: FragmentManager) {
    private val operations = mutableListOf<() -> Unit>()

    fun add(containerViewId: Int, fragment: Fragment) = then { manager.add(fragment, containerViewId, null) }

    fun add(fragment: Fragment, tag: String?) = then { manager.add(fragment, 0, tag) }

    fun remove(fragment: Fragment) = then { manager.remove(fragment) }

    fun hide(fragment: Fragment) = then { fragment.view?.visibility = View.GONE }

    fun show(fragment: Fragment) = then { fragment.view?.visibility = View.VISIBLE }

    fun commitAllowingStateLoss(): Int {
        // Runs now; the library runs a commit later on the main thread.
        operations.forEach { it() }
        return -1
    }

    private fun then(operation: () -> Unit): FragmentTransaction {
        operations += operation
        return this
    }
}
