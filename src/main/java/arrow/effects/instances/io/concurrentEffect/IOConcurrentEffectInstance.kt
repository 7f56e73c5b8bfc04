/*
 * Exposes IO's concurrent-effect instance and a top-level extension that delegates to it, yielding
 * an IO whose result cancels the started run.
 */
package arrow.effects.instances.io.concurrentEffect

import arrow.Kind
import arrow.core.Either
import arrow.effects.ForIO
import arrow.effects.IO
import arrow.effects.instances.IOConcurrentEffectInstance

@JvmName("runAsyncCancellable")
fun <A> Kind<ForIO, A>.runAsyncCancellable(cb: (Either<Throwable, A>) -> Kind<ForIO, Unit>): IO<() -> Unit> =
  IO.concurrentEffect().run {
    // The instance member returns a Kind, so the cast narrows it to IO.
    this@runAsyncCancellable.runAsyncCancellable<A>(cb) as IO<() -> Unit>
  }

/**
 * Each call builds a new anonymous instance relying on the interface's default members.
 */
fun IO.Companion.concurrentEffect(): IOConcurrentEffectInstance = object : IOConcurrentEffectInstance {}
