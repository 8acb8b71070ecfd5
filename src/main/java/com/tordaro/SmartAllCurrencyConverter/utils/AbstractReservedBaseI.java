/*
 * Declares an empty abstract class with no fields or methods to inherit.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

public abstract class AbstractReservedBaseI {

}
