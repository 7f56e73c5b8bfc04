/*
 * Marks a type as F applied to A; IO is a Kind<ForIO, A>.
 */
package arrow

interface Kind<out F, out A>
