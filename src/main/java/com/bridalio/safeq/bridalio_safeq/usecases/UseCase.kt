/*
 * Invoking an instance as a function just calls execute with the input.
 */
package com.bridalio.safeq.bridalio_safeq.usecases

abstract class UseCase<in I, out O> {
    operator fun invoke(input: I): O = execute(input)

    abstract fun execute(input: I): O
}
