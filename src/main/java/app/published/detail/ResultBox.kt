@file:JvmName("ResultBox")

package app.published.detail

/** Wraps a value, a caught failure included, in a Kotlin Result object, so a coroutine body returns it as a value. */
fun box(value: Any?): Any = Result.success(value)
