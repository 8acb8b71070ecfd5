/*
 * Declares an empty abstract class with no members, usable only as a base type.
 */
package com.tordaro.SmartAllCurrencyConverter.adapters;

public abstract class AdapterMarkerTwo {
}
