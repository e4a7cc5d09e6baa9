/**
 * Stand-in for the support library's RecyclerView: lays out one bound child per adapter item, in a
 * column. Nothing is recycled.
 */
package android.support.v7.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

open class RecyclerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var layoutManager: LayoutManager? = null
    var adapter: Adapter<*>? = null
        set(value) {
            field = value
            value?.recyclerView = this
            value?.notifyDataSetChanged()
        }

    init {
        orientation = VERTICAL
    }

    fun setItemViewCacheSize(size: Int) {}

    abstract class LayoutManager

    abstract class ViewHolder(val itemView: View)

    abstract class Adapter<VH : ViewHolder> {
        internal var recyclerView: RecyclerView? = null
        abstract val itemCount: Int
        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
        abstract fun onBindViewHolder(holder: VH, position: Int)

        fun notifyDataSetChanged() {
            // In this stub, a view is built and bound for every item at once; the real
            // RecyclerView binds only the items it lays out.
            recyclerView?.run {
                removeAllViews()
                for (position in 0 until itemCount) {
                    addView(onCreateViewHolder(this, 0).also { onBindViewHolder(it, position) }.itemView)
                }
            }
        }
    }
}

class LinearLayoutManager(context: Context) : RecyclerView.LayoutManager()
