/*
 * Annotation holding a command's two identifying bytes and its short form, kept at runtime so
 * CommandConfig can read them.
 */
package com.quariria.key.business.command.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every element defaults to zero, so an unset field reads as 0.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtocolFields {

    /**
     * 指令的首字节
     *
     * @return byte
     */
    @SuppressWarnings("JavaDoc")
    byte firstByte() default 0x00;


    /**
     * 指令的第二字节
     *
     * @return byte
     */
    @SuppressWarnings("JavaDoc")
    byte secondByte() default 0x00;

    /**
     * 指令的short表现形式
     *
     * @return short
     */
    @SuppressWarnings("JavaDoc")
    short shortValue() default 0;
}
