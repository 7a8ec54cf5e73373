package ir.dorravo.utils.common.observable

// Passes the latest value, if there is one, to every new subscriber
class BehaviorObservable<T>(private var value: T? = null) : Observable<T>() {
    override fun subscribe(observer: Observer<T>) {
        super.subscribe(observer)
        // The replay happens after registration, and nothing is replayed while no value has been
        // set.
        value?.let {
            observer.onValue(it)
        }
    }

    fun setValue(newValue: T) {
        value = newValue
        emit(newValue)
    }
}
