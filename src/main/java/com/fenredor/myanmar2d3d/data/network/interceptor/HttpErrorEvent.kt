/*
 * Broadcasts HTTP error categories across the app through one static PublishSubject. emit pushes
 * an Event only to current subscribers, so events sent before subscribe() are not replayed.
 */
package com.fenredor.myanmar2d3d.data.network.interceptor

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class HttpErrorEvent {

    class Event(
        message: String,
        val type: Type
    )

    enum class Type {
        UNAUTHORIZED,
        SERVER_ERROR,
        MAINTENANCE
    }

    companion object {
        private val eventSubject = PublishSubject.create<Event>()

        fun subscribe(): Observable<Event> {
            return eventSubject
        }

        fun emit(event: Event) {
            eventSubject.onNext(event)
        }
    }
}
