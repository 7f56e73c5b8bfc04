package arrow.effects.instances.io.async

import arrow.Kind
import arrow.core.Either
import arrow.effects.ForIO
import arrow.effects.IO
import arrow.effects.instances.IOAsyncInstance
import kotlin.coroutines.CoroutineContext

/**
 * Each call builds a new IOAsyncInstance through async(). The cast to IO checks only the class at
 * runtime, because the type argument is erased.
 */
@JvmName("asyncF")
fun <A> asyncF(arg0: ((Either<Throwable, A>) -> Unit) -> Kind<ForIO, Unit>): IO<A> =
    IO.async().asyncF(arg0) as IO<A>

/**
 * The label picks the extended Kind, since inside run a bare this would be the instance.
 */
@JvmName("continueOn")
fun <A> Kind<ForIO, A>.continueOn(arg1: CoroutineContext): IO<A> =
    IO.async().run { this@continueOn.continueOn(arg1) as IO<A> }

@JvmName("delay")
fun <A> delay(arg0: CoroutineContext, arg1: () -> A): IO<A> =
    IO.async().delay(arg0, arg1) as IO<A>

@JvmName("invoke")
fun <A> invoke(arg0: CoroutineContext, arg1: () -> A): IO<A> =
    IO.async().invoke(arg0, arg1) as IO<A>

@JvmName("defer")
fun <A> defer(arg0: CoroutineContext, arg1: () -> Kind<ForIO, A>): IO<A> =
    IO.async().defer(arg0, arg1) as IO<A>

/**
 * As in continueOn, the label picks the context rather than the instance.
 */
@JvmName("shift")
fun CoroutineContext.shift(): IO<Unit> =
    IO.async().run { this@shift.shift() as IO<Unit> }

@JvmName("never")
fun <A> never(): IO<A> =
    IO.async().never<A>() as IO<A>

@JvmName("cancelable")
fun <A> cancelable(arg0: ((Either<Throwable, A>) -> Unit) -> Kind<ForIO, Unit>): IO<A> =
    IO.async().cancelable(arg0) as IO<A>

@JvmName("cancelableF")
fun <A> cancelableF(arg0: ((Either<Throwable, A>) -> Unit) -> Kind<ForIO, Kind<ForIO, Unit>>): IO<A> =
    IO.async().cancelableF(arg0) as IO<A>

// Every member falls back to the interface's default implementation.
fun IO.Companion.async(): IOAsyncInstance =
    object : IOAsyncInstance {}
