package functions;

/** Kotlin's two-argument function type, as the coroutine bodies in Java implement it. */
public interface Function2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
