/*
 * Declares an abstract class that has only an empty public constructor and no members.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

public abstract class ConverterFragmentMarker {

    public ConverterFragmentMarker() {
        // 생성자 내용 없음
    }
}
