/*
 * Both extensions delegate to a newly created IOEffectInstance and cast its result to IO.
 */
package arrow.effects.instances.io.effect

import arrow.Kind
import arrow.core.Either
import arrow.effects.ForIO
import arrow.effects.IO
import arrow.effects.instances.IOEffectInstance

@JvmName("runAsync")
fun <A> Kind<ForIO, A>.runAsync(cb: (Either<Throwable, A>) -> Kind<ForIO, Unit>): IO<Unit> =
        IO.effect().run { this@runAsync.runAsync(cb) as IO<Unit> }

@JvmName("toIO")
fun <A> Kind<ForIO, A>.toIO(): IO<A> =
        IO.effect().run { this@toIO.toIO() as IO<A> }

/**
 * The object body is empty, so it creates a new instance on each call that uses only the
 * interface's default members.
 */
fun IO.Companion.effect(): IOEffectInstance = object : IOEffectInstance {}
