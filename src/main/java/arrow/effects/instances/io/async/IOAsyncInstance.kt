/*
 * Exposes the async type-class operations as top-level functions that return IO. Each one calls
 * IO.async(), which builds a new object with no members of its own, delegates to the matching
 * member, and casts the Kind<ForIO, ...> result back to IO.
 */
package arrow.effects.instances.io.async

import arrow.Kind
import arrow.core.Either
import arrow.effects.ForIO
import arrow.effects.IO
import arrow.effects.instances.IOAsyncInstance
import kotlin.coroutines.CoroutineContext

@JvmName("asyncF")
fun <A> asyncF(k: ((Either<Throwable, A>) -> Unit) -> Kind<ForIO, Unit>): IO<A> =
    IO.async().asyncF(k) as IO<A>

/**
 * Inside run, this@continueOn names the receiver Kind and not the instance, so the instance's own
 * continueOn extension is the one called.
 */
@JvmName("continueOn")
fun <A> Kind<ForIO, A>.continueOn(ctx: CoroutineContext): IO<A> =
    IO.async().run { this@continueOn.continueOn(ctx) as IO<A> }

@JvmName("delay")
fun <A> delay(ctx: CoroutineContext, f: () -> A): IO<A> =
    IO.async().delay(ctx, f) as IO<A>

@JvmName("invoke")
fun <A> invoke(ctx: CoroutineContext, f: () -> A): IO<A> =
    IO.async().invoke(ctx, f) as IO<A>

@JvmName("defer")
fun <A> defer(ctx: CoroutineContext, fa: () -> Kind<ForIO, A>): IO<A> =
    IO.async().defer(ctx, fa) as IO<A>

@JvmName("shift")
fun CoroutineContext.shift(): IO<Unit> =
    IO.async().run { this@shift.shift() as IO<Unit> }

@JvmName("never")
fun <A> never(): IO<A> =
    IO.async().never<A>() as IO<A>

@JvmName("cancelable")
fun <A> cancelable(k: ((Either<Throwable, A>) -> Unit) -> Kind<ForIO, Unit>): IO<A> =
    IO.async().cancelable(k) as IO<A>

/**
 * Unlike cancelable, k yields its cancel action wrapped in a further IO.
 */
@JvmName("cancelableF")
fun <A> cancelableF(k: ((Either<Throwable, A>) -> Unit) -> Kind<ForIO, Kind<ForIO, Unit>>): IO<A> =
    IO.async().cancelableF(k) as IO<A>

// Every member falls back to the interface's default implementation.
fun IO.Companion.async(): IOAsyncInstance =
    object : IOAsyncInstance {}
