package com.sysazo.heading.filter;

/**
 * Heading filters implement the HeadingFilter interface so they can be substituted
 * for each other. Users of the filter object interact with it through this interface.
 *
 */
interface HeadingFilter
{
    /**
     * Filter the input sample and return the output
     *
     * @param sample the sensor sample input
     * @return the filtered output
     */
    float filter(SensorSample sample);

    /**
     * Reset all state information the filter maintains
     */
    void reset();
}
