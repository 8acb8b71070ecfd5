/*
 * Declares an abstract class with no members and no explicit constructor.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

public abstract class ConverterFragmentHelper {
}
