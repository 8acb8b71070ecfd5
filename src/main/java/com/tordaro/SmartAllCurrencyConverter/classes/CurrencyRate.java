/*
 * Holds one currency's name and rate, starting as empty and zero.
 */
package com.tordaro.SmartAllCurrencyConverter.classes;

public class CurrencyRate {
    public String m_name;
    public double m_rate;

    /**
     * 생성자.
     */
    public CurrencyRate() {
    	m_name = "";
    	m_rate = 0.0;
    }
};
