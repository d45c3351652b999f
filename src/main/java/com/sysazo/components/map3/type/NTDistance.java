/*
 * Holds a decimal distance together with its unit. Converting to meters multiplies the value by
 * the unit's scale, and toString joins the plain digits with the unit symbol.
 */
package com.sysazo.components.map3.type;

import java.math.BigDecimal;

/**
 * A distance in a unit, as the scale bar labels it.
 */
public class NTDistance {

    public enum NTDistanceUnit {
        METER(1, "m"),
        KILOMETER(1000, "km");

        /** Meters in one unit. */
        public final int scale;
        public final String symbol;

        NTDistanceUnit(int scale, String symbol) {
            this.scale = scale;
            this.symbol = symbol;
        }
    }

    private final BigDecimal value;
    private final NTDistanceUnit unit;

    public NTDistance(BigDecimal value, NTDistanceUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public BigDecimal getValue() {
        return value;
    }

    public NTDistanceUnit getUnit() {
        return unit;
    }

    /**
     * The value is converted through double, so 1.5 KILOMETER gives 1.5 * 1000 = 1500.0 meters.
     */
    public double toMeters() {
        return value.doubleValue() * unit.scale;
    }

    public double getMeterValue() {
        return toMeters();
    }

    @Override
    public String toString() {
        // toPlainString avoids exponent form, so a value of 1E+3 in METER prints as 1000m rather
        // than 1E+3m.
        return value.toPlainString() + unit.symbol;
    }
}
