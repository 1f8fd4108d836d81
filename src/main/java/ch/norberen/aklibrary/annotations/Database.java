/*
 * Runtime-visible marker on entity fields: ignore drops a field from schema and writes, and index
 * and unique add an index, optionally spanning extra columns.
 */
package ch.norberen.aklibrary.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Database {
    boolean index() default false;
    boolean ignore() default false;
    boolean unique() default false;
    String[] indexAdditionalCols() default {};
}
