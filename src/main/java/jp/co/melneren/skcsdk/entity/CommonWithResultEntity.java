package jp.co.melneren.skcsdk.entity;

/**
 * SKC server reply whose jsonResult the SDK does not read.
 */
public class CommonWithResultEntity extends CommonEntity {
    private Object jsonResult;
}
