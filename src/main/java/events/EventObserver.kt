/*
 * Calls onEvent with an event's content on first delivery only; repeats and nulls are skipped.
 */
package events

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let(onEvent)
    }
}
