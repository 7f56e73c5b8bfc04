/*
 * Holds one of two values: Left wraps a, Right wraps b.
 */
package arrow.core

sealed class Either<out A, out B> {
  data class Left<out A>(val a: A) : Either<A, Nothing>()
  data class Right<out B>(val b: B) : Either<Nothing, B>()
}
