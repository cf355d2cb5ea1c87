// Stand-in for the annotation kotlin.coroutines.jvm.internal.DebugMetadata (minified name j.f.j.a.e).
package j.f.j.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Omits DebugMetadata's v, n, s and i elements; only c, f, l and m exist here.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface e {
    String c() default "";

    String f() default "";

    int[] l() default {};

    String m() default "";
}
