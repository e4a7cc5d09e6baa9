/**
 * Stand-in for android.arch.lifecycle (not served here): a value holder that hands each new value to
 * its observers, and the current one to an observer as it starts observing.
 */
package android.arch.lifecycle

interface LifecycleOwner

interface Observer<T> {
    fun onChanged(t: T?)
}

class MutableLiveData<T> {
    private val observers = mutableListOf<Observer<T>>()
    var value: T? = null
        set(value) {
            field = value
            observers.forEach { it.onChanged(value) }
        }

    fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        observers += observer
        value?.let { observer.onChanged(it) }
    }
}
