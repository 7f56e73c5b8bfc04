/*
 * Builds IO values by nesting start functions, each passing the shared token list inward and
 * turning inner results into callback calls. delay is the base step; cancelableF adds cancel
 * tokens that unsafeRunAsync's returned function runs.
 */
package arrow.effects.instances

import arrow.Kind
import arrow.core.Either
import arrow.effects.ForIO
import arrow.effects.IO
import kotlin.coroutines.*

interface IOAsyncInstance {
  /** Runs f on ctx, as startCoroutine does; a throw gives Left. */
  fun <A> delay(ctx: CoroutineContext, f: () -> A): Kind<ForIO, A> = IO { _, cb ->
    suspend { f() }.startCoroutine(Continuation(ctx) { cb(it.fold({ Either.Right(it) }, { Either.Left(it) })) })
  }

  fun <A> invoke(ctx: CoroutineContext, f: () -> A): Kind<ForIO, A> = delay(ctx, f)

  // fa runs under delay, so a throw becomes Left; a returned IO then runs with the same tokens and
  // callback.
  fun <A> defer(ctx: CoroutineContext, fa: () -> Kind<ForIO, A>): Kind<ForIO, A> = IO { tokens, cb ->
    (delay(ctx, fa) as IO).start(tokens) { if (it is Either.Right) (it.b as IO<A>).start(tokens, cb) else cb(it as Either.Left) }
  }

  fun CoroutineContext.shift(): Kind<ForIO, Unit> = delay(this) {}

  // The result, even a Left, waits for a shift to ctx before reaching cb.
  fun <A> Kind<ForIO, A>.continueOn(ctx: CoroutineContext): Kind<ForIO, A> =
    IO { tokens, cb -> (this as IO<A>).start(tokens) { result -> (ctx.shift() as IO).start(tokens) { cb(result) } } }

  fun <A> never(): Kind<ForIO, A> = IO { _, _ -> }

  // k's IO answers through cb; only its own failure is forwarded.
  fun <A> asyncF(k: ((Either<Throwable, A>) -> Unit) -> Kind<ForIO, Unit>): Kind<ForIO, A> =
    IO { tokens, cb -> (defer(EmptyCoroutineContext) { k(cb) } as IO).start(tokens) { if (it is Either.Left) cb(it) } }

  fun <A> cancelable(k: ((Either<Throwable, A>) -> Unit) -> Kind<ForIO, Unit>): Kind<ForIO, A> =
    cancelableF { cb -> delay(EmptyCoroutineContext) { k(cb) } }

  // The inner IO's Right is a cancel token added to the run's list, not a result.
  fun <A> cancelableF(k: ((Either<Throwable, A>) -> Unit) -> Kind<ForIO, Kind<ForIO, Unit>>): Kind<ForIO, A> =
    IO { tokens, cb -> (defer(EmptyCoroutineContext) { k(cb) } as IO).start(tokens) { if (it is Either.Right) tokens.add(it.b as IO<Unit>) else cb(it as Either.Left) } }
}

interface IOEffectInstance : IOAsyncInstance {
  fun <A> Kind<ForIO, A>.runAsync(cb: (Either<Throwable, A>) -> Kind<ForIO, Unit>): Kind<ForIO, Unit> =
    IO { tokens, done -> (this as IO<A>).start(tokens) { (cb(it) as IO).start(tokens, done) } }

  fun <A> Kind<ForIO, A>.toIO(): Kind<ForIO, A> = this
}

interface IOConcurrentEffectInstance : IOEffectInstance {
  /**
   * Starts a separate run at once and returns its cancel function, ignoring the outer tokens.
   */
  fun <A> Kind<ForIO, A>.runAsyncCancellable(cb: (Either<Throwable, A>) -> Kind<ForIO, Unit>): Kind<ForIO, () -> Unit> =
    IO { _, done -> done(Either.Right((runAsync(cb) as IO).unsafeRunAsync {})) }
}
