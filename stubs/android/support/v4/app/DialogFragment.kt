/**
 * Stand-in for the support library's DialogFragment: a fragment whose view is the content of a
 * dialog, shown while the fragment is started. Removing the fragment dismisses the dialog, and
 * dismissing the dialog removes the fragment.
 */
package android.support.v4.app

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

open class DialogFragment : Fragment() {
    private var theme = 0
    lateinit var dialog: Dialog
        private set

    /**
     * Ignores style, which the library applies, dropping the title for STYLE_NO_TITLE.
     */
    fun setStyle(style: Int, theme: Int) {
        this.theme = theme
    }

    open fun onCreateDialog(savedInstanceState: Bundle?) = Dialog(activity!!, theme)

    override fun createView(inflater: LayoutInflater, container: ViewGroup?) = onCreateDialog(null).let {
        dialog = it
        it.setOnDismissListener { dismissAllowingStateLoss() }
        onCreateView(LayoutInflater.from(it.context), null, null)?.apply { it.setContentView(this) }
    }

    override fun onStart() = dialog.show()

    override fun onDestroyView() = dialog.dismiss()

    fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    fun dismissAllowingStateLoss() {
        manager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    companion object {
        const val STYLE_NO_TITLE = 1
    }
}
