/*
 * Holds a marker annotation for types that stays readable through reflection at run time.
 */
package com.tormelin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解定义类
 */
public class AnnotationHolder {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface TypeAnnotation {
    }
}
