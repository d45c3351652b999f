package com.sysazo.heading.filter;

/**
 * Smooths raw bearings through an AngleWindow and keeps the last heading whose change reached the
 * gate. filter always returns that kept value, never the raw bearing.
 */
public class HeadingSmoother implements HeadingFilter
{
    private AngleWindow window = null;
    private float lastHeading = 0;
    /**
     * Sentinel for "change too small". getAverage only yields values from 0 to 360, so
     * Float.MAX_VALUE cannot be mistaken for a real heading.
     */
    private float invalidHeading = Float.MAX_VALUE;

    private float smoothHeading(float sample, int windowSize, float headingGate)
    {
        // If there are no existing samples, create a sampler of the appropriate size
        if (window == null)
            window = new AngleWindow(windowSize);

        // Add this sample and fetch out the current moving average
        window.addValue(sample);

        // Gate the moving average against the last known good heading
        return gateHeading(window.getAverage(), headingGate);
    }

    /**
     * For inputs in 0..360 the result lies in 0..180, e.g. 350 and 10 give |10-350| = 340, so
     * 360-340 = 20.
     */
    private float angleDifference(float alpha, float beta)
    {
        // Compute the difference
        float phi = Math.abs(beta - alpha);

        // Return the smallest angular distance between two headings
        return (phi > 180) ? 360 - phi : phi;
    }

    /**
     * Accept the proposed bearing only if it differs from the previously known good value
     * by at least headingGate
     *
     * @param proposedHeading   The computed bearing value
     * @param headingGate       The judgement threshold
     * @return The proposed bearing, or the invalid marker if the change is too small
     */
    private float gateHeading(float proposedHeading, float headingGate)
    {
        // Check if the angle change reaches the threshold
        return (angleDifference(proposedHeading, lastHeading) >= headingGate) ? proposedHeading : invalidHeading;
    }

    /**
     * With a 0.1 gate the kept heading moves only when the window average shifts by 0.1 degrees or
     * more. A null sample changes neither the window nor the kept value.
     */
    @Override
    public float filter(SensorSample sample)
    {
        // Allow null input pass through
        if (sample == null)
            return lastHeading;

        // Smooth the heading over a window of 10 samples with a 0.1 degree gate
        float newHeading = smoothHeading(sample.getBearing(), 10, 0.1f);

        // We have a good value so store it as the last known value. Don't
        // replace the last known value with a previously gated value.
        if (newHeading != invalidHeading)
            lastHeading = newHeading;

        // Return the last known good value
        return lastHeading;
    }

    @Override
    public void reset()
    {
        // Reset the filtered values
        lastHeading = 0;

        // Clear the window
        if (window != null) {
            // Dropping the window makes the next sample build a fresh one, with 0 as the baseline
            // for the gate again.
            window.clear();
            window = null;
        }
    }

}
