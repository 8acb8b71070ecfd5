/*
 * An empty abstract class with no members or behaviour.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

public abstract class BaseFragment {

}
