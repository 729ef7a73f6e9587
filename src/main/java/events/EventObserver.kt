package events

import androidx.lifecycle.Observer

// Passes on the content of each Event that has not been handled yet.
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let(onEvent)
    }
}
