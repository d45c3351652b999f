package com.sysazo.heading.filter;

import java.util.ArrayList;

/**
 * The makeshift moving window for angular data. The problem with angular data is that it's
 * not a linear set as such -- in the sense that 0 is the same a 360 (-1 is the same as +359).
 * When averaging angular data about the limits you have a jump that stops this making sense
 * in an automated way. Hence the quick-and-dirty class for computing an averages of angular data.
 */
public class AngleWindow
{
    /**
     * values holds raw samples oldest first, never more than capacity. cumulativeSums is rebuilt
     * on every add and always has the same length as values.
     */
    private ArrayList<Float> values, cumulativeSums;
    private int capacity = 0;
    private float lastValue;

    /**
     *  Initialized with the maximum size of the store
     *
     * @param capacity the number of elements to store
     */
    public AngleWindow(int capacity)
    {
        values = new ArrayList<Float>(capacity);
        cumulativeSums = new ArrayList<Float>(capacity);
        lastValue = 0;
        this.capacity = capacity;
    }

    /**
     * Compute a moving delta of values. If a sequential difference is > 180 then it's
     * actually the other direction. This accounts for the fact that a move through the
     * forbidden area i.e. 359 to 2 is a change of +3 degrees not -357.
     *
     * @param result results store, must be non null.
     */
    private void computeDeltas(ArrayList<Float> result)
    {
        // addValue calls this while already holding the values lock, which Java locks allow.
        synchronized (values) {
            // Clear and resize the result
            result.clear();
            result.ensureCapacity(values.size());

            // Prime the pump
            result.add((float) 0);

            // The moving delta
            float delta;

            // Compute the delta across the array
            for (int i = 0; i < values.size() - 1; i++) {
                delta = values.get(i + 1) - values.get(i);

                // Check if we've traversed through the invalid span
                if (180 < Math.abs(delta)) {
                    // A delta of -357 (359 to 2) becomes +3, and +357 (2 to 359) becomes -3, so
                    // every stored delta stays within -180..180.
                    float newDelta = ((delta < 0) ? delta + 360 : delta);
                    delta = ((0 < delta) ? newDelta - 360 : newDelta);
                }

                // Store the delta
                result.add(delta + 0);
            }
        }
    }

    /**
     * Clear the entire array store
     */
    public void clear()
    {
        synchronized (values) {
            values.clear();
            cumulativeSums.clear();
            lastValue = 0;
        }
    }

    /**
     * Compute the average value of the cumulative sums.
     *
     * @return the average angular value based on the current window
     */
    public float getAverage()
    {
        float mean = 0;

        // With one or no sample the mean is simply the last value added, which is 0 after clear.
        synchronized (values)
        {
            // Not enough samples for a mean, use the last value
            if (cumulativeSums.size() <= 1)
                mean = lastValue;
            else {

                // Add all the cumulative sums up
                for (Float sum : cumulativeSums)
                    mean += sum;

                // The sums are unwrapped angles, so their mean can pass 360, e.g. samples 355 and
                // 15 give sums 355 and 375, mean 365.
                mean /= cumulativeSums.size();
            }
        }

        // Maps -10 to 350 and 365 to 5. Exactly 360 is returned unchanged.
        return normalizeAngle(mean);
    }

    /**
     * Add a sample value and update the cumulative sums
     *
     * @param value input sample value
     */
    public void addValue(float value)
    {
        // Track the last value
        lastValue = value;

        synchronized (values) {

            // Once full, the oldest sample is dropped so the window slides.
            if (capacity == values.size())
                values.remove(0);

            // Add the value
            values.add(value);

            // Compute the deltas
            ArrayList<Float> deltas = new ArrayList<Float>(capacity);
            computeDeltas(deltas);

            // Create cummulative sums of the MOVING angles over time
            float cumsum = values.get(0);
            // Sums restart from the oldest raw sample plus the unwrapped drift since it, e.g. 359
            // then 2 gives 359 and 362.
            cumulativeSums.clear();

            // NOTE: The sums start from the oldest value in the window, which changes
            // once the window has reached its capacity.
            for (Float delta : deltas) {
                cumsum += delta;
                cumulativeSums.add(cumsum);
            }
        }
    }

    /**
     * Normalize the angle to be between 0 and 360. Negative angles, even after multiple
     * wraps, are brought back into range first.
     *
     * @param angle input angle
     * @return normalized output value
     */
    private float normalizeAngle(float angle)
    {
        // Bring negative angles into range
        if (angle < 0)
            angle = (angle % 360) + 360;

        // Bound the angle (ceiling) if it's overflowed
        return (360 < angle) ? (angle % 360) : angle;
    }

}
