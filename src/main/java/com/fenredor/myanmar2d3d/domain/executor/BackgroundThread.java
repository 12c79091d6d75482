/*
 * Wraps an RxJava Scheduler so threading can be injected, not hard-coded.
 */
package com.fenredor.myanmar2d3d.domain.executor;

import io.reactivex.Scheduler;

public interface BackgroundThread {

    Scheduler getScheduler();

}
