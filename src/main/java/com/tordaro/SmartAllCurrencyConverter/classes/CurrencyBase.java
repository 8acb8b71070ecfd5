/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.tordaro.SmartAllCurrencyConverter.classes;

public abstract class CurrencyBase {
}
