package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;

import qualifiers.ApplicableLocations;
import qualifiers.ParentQualifiers;

/**
 * Type-use qualifier with no parent qualifiers, allowed only on explicit lower and upper bounds.
 */
@Documented
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ParentQualifiers({})
@ApplicableLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
public @interface TypeUseQualifier {
}
