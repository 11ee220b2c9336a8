/*
 * Immutable name/value pair: both fields are set once by the constructor and are only read after
 * that, so a null passed in stays null.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 支付请求的一个参数: 名称和值 (按名称排序后拼接值做签名)
 */
public class PayParamer {
    private String name;
    private String value;

    public PayParamer(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
