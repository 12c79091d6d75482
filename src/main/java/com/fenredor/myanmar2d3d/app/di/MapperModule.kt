/*
 * Declares an empty Koin module; loading it adds no resolvable definitions.
 */
package com.fenredor.myanmar2d3d.app.di

import org.koin.dsl.module

val mapperModule = module {
}
