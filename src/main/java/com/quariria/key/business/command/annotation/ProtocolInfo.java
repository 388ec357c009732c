/*
 * Runtime annotation that ties a protocol class to its ProtocolFields command bytes, which
 * CommandConfig reads through it.
 */
package com.quariria.key.business.command.annotation;

import com.quariria.key.ble.bean.IBaseProtocol;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtocolInfo {

    /**
     * 协议类型
     *
     * @return Class<? extends IBaseProtocol>
     */
    @SuppressWarnings("JavaDoc")
    Class<? extends IBaseProtocol> protocol() default IBaseProtocol.class;

    /**
     * 指令
     *
     * @return ProtocolFields
     * @see ProtocolFields
     */
    ProtocolFields fields() default @ProtocolFields;
}
