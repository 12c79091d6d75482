/*
 * A separate Scheduler wrapper type, so both can be injected independently.
 */
package com.fenredor.myanmar2d3d.domain.executor;

import io.reactivex.Scheduler;

public interface MainThread {

    Scheduler getScheduler();

}
