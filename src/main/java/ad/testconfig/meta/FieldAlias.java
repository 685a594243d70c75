/*
 * Field annotation kept at runtime that carries one string, name, which is the literal "name" when
 * omitted.
 */
package ad.testconfig.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldAlias {

    String name() default "name";
}
