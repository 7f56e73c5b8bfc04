/*
 * Checks each builder's outcome on EmptyCoroutineContext, imported as Here, plus the thread shift
 * and continueOn deliver on and how many cancel tokens run.
 */
package arrow.effects

import arrow.core.Either.*
import arrow.effects.instances.io.async.*
import arrow.effects.instances.io.concurrentEffect.*
import arrow.effects.instances.io.effect.*
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.*
import kotlin.coroutines.EmptyCoroutineContext as Here
import kotlin.test.*

class IOTest {
  private val boom = Error()
  // Reads r right after starting, so it holds a result only when the callback ran synchronously,
  // which Here allows; otherwise it gives null.
  private fun IO<*>.result(): Any? { var r: Any? = null; unsafeRunAsync { r = it }; return r }

  @Test fun delayInvokeAndDefer() {
    assertEquals(Right(1), invoke(Here) { 1 }.result())
    assertEquals(Left(boom), delay(Here) { throw boom }.result())
    assertEquals(Right(2), defer(Here) { delay(Here) { 2 } }.result())
    assertEquals(Left(boom), defer<Int>(Here) { throw boom }.result())
  }

  @Test fun shiftAndContinueOnRunOnContext() {
    val ctx = Executors.newSingleThreadExecutor { Thread(it, "ctx") }.asCoroutineDispatcher()
    val seen = LinkedBlockingQueue<Any>()
    // Both deliver on the ctx thread, so the queue waits for them; the single thread keeps
    // submission order.
    for (io in listOf(ctx.shift(), delay(Here) { 1 }.continueOn(ctx))) io.unsafeRunAsync { seen.put(Thread.currentThread().name to it) }
    assertEquals(listOf("ctx" to Right(Unit), "ctx" to Right(1)), listOf(seen.take(), seen.take()))
    ctx.close()
  }

  @Test fun asyncFAndNever() {
    assertEquals(Right(3), asyncF<Int> { cb -> delay(Here) { cb(Right(3)) } }.result())
    assertEquals(Left(boom), asyncF<Int> { delay(Here) { throw boom } }.result())
    // never calls no callback, so result stays null.
    assertNull(never<Int>().result())
  }

  @Test fun cancelRunsTokens() {
    var cancelled = 0
    val token = delay(Here) { cancelled += 1 }
    // Each IO registers token; calling the returned cancel function runs it once, giving a count
    // of 2.
    for (io in listOf(cancelable<Int> { token }, cancelableF<Int> { delay(Here) { token } }))
      (io.runAsyncCancellable { delay(Here) {} }.result() as Right<() -> Unit>).b()
    assertEquals(2, cancelled)
  }

  @Test fun runAsyncAndToIO() {
    var handed: Any? = null
    delay(Here) { 4 }.toIO().runAsync { result -> delay(Here) { handed = result } }.result()
    assertEquals(Right(4), handed)
  }
}
