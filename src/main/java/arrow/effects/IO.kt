package arrow.effects

import arrow.Kind
import arrow.core.Either
import java.util.concurrent.CopyOnWriteArrayList

class ForIO

/** A lazy description of a computation; each run does it again. */
class IO<out A> internal constructor(internal val start: (MutableList<IO<Unit>>, (Either<Throwable, A>) -> Unit) -> Unit) : Kind<ForIO, A> {

  /** Hands the result to cb; gives what cancels the run. */
  fun unsafeRunAsync(cb: (Either<Throwable, A>) -> Unit): () -> Unit {
    val tokens = CopyOnWriteArrayList<IO<Unit>>()
    start(tokens, cb)
    return { tokens.forEach { it.unsafeRunAsync {} } }
  }

  companion object
}
