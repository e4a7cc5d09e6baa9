/**
 * Stand-in for android.arch.lifecycle (not served here): a value holder that hands each new value to
 * its observers, and the current one to an observer as it starts observing. An observer is dropped
 * once its owner's lifecycle has ended.
 */
package android.arch.lifecycle

interface LifecycleOwner {
    val isDestroyed: Boolean
        get() = false
}

interface Observer<T> {
    fun onChanged(t: T?)
}

class MutableLiveData<T> {
    private val observers = mutableListOf<Pair<LifecycleOwner, Observer<T>>>()
    var value: T? = null
        set(value) {
            field = value
            observers.removeAll { it.first.isDestroyed }
            observers.forEach { it.second.onChanged(value) }
        }

    fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        observers += owner to observer
        // Delivers at once; the library waits until the owner is started.
        value?.let { observer.onChanged(it) }
    }
}
