/*
 * An empty abstract class that declares no members.
 */
package com.tordaro.SmartAllCurrencyConverter.services;

public abstract class ServiceBase {
}
