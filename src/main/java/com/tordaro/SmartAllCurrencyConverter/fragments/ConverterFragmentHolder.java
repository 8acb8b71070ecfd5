/*
 * Declares an abstract class that has only an empty public constructor and no members.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

public abstract class ConverterFragmentHolder {
    public ConverterFragmentHolder() {
        // 생성자 내용 없음
    }
}
