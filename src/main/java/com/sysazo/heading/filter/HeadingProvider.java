package com.sysazo.heading.filter;

import android.content.Context;

import com.sysazo.sensor.provider.SensorController;
import com.sysazo.sensor.provider.SensorListener;
import com.sysazo.sensor.provider.SensorProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pushes filtered heading samples to its listeners.
 *
 */
public class HeadingProvider extends SensorProvider
{
    /** List of listeners maintained as a flat array **/
    private List<HeadingListener> listeners = null;

    /**
     * The heading smoothing filter
     */
    private HeadingFilter filter = null;

    /**
     * Constructor for this provider base
     *
     * @param c a context reference
     */
    public HeadingProvider(Context c)
    {
        // Primary initializing constructor
        super(c);

        // Initialize the listener dispatch queue reference
        listeners = new CopyOnWriteArrayList<HeadingListener>();

        // A simple filter
        filter = new HeadingSmoother();
    }


    /**
     * Updates the listener list
     *
     * @param listener the listener to add or remove; null releases the whole list
     * @param rate a negative value removes the listener, otherwise it is stored and the listener added
     * @return -- true if conditions are satisfied, false otherwise.
     */
    private boolean updateListeners(HeadingListener listener, int rate)
    {
        // Get the sensor controller -- use the default context
        SensorController scontroller = SensorController.getInstance(context);

        // Return immediately if we have no listeners --list must exist
        if (listeners == null )
            return false;

        // A null listener releases everything
        if (listener == null )
        {
            // Release the list
            listeners = null;

            // Warn the controller
            return scontroller.unregisterSensor(SensorController.HEADING);

        }
        else if ( listener != null )
        {
            // A negative rate removes the listener. Otherwise the single provider-wide rate is
            // overwritten, so the last add wins.
            if ( rate < 0 )
                return listeners.remove(listener);
            else
            {
                this.rate = rate;
                return listeners.add(listener);
            }
        }

        return false;
    }


    /**
     * Notify the sensor controller
     */
    protected void enableSensor() {
        SensorController.getInstance(context).enableSensor(SensorController.HEADING);
    }

    /**
     * Determine if the sensor is enabled
     * @return true if enabled
     */
    protected boolean isSensorEnabled() {
        return SensorController.getInstance(context).isSensorEnabled(SensorController.HEADING);
    }


    /**
     * Packages a FilteredSample object based on the current sensor sample and sends it to the listeners
     *
     * @return true if a new sample was packaged and dispatched, false otherwise.
     */
    protected boolean dispatchSample() {

        // Mark the state of the sample dispatch
        boolean changeState = false;

        // Check if we have anything at all here
        if ( listeners == null ) {
            // After a null-listener release the list is null and nothing is dispatched.
            return changeState;
        }

        // Get the next sample from the sensor manager
        SensorSample sample = SensorController.getInstance(context).getSample();

        // Return immediately if we have no new sample
        if (sample == null)
            return changeState;

        // Apply the noise filter
        float heading = filter.filter ( sample );

        // Create a derived sample which includes the smoothed heading
        FilteredSample newSample = new FilteredSample(sample.getBearing(), sample.getSpeed(), sample.getAltitude(), sample.getSampleCount(), sample.getTimestamp(), heading);

        // Iterate the list and dispatch this event to each
        for (HeadingListener listener : listeners) {
            // The copy-on-write list lets listeners add or remove during this loop; the loop sees
            // the list as it was when iteration began.
            listener.onSample(newSample);
        }
        // True is returned whenever a sample was filtered, even with an empty listener list.
        changeState = true;

        // Assert the state
        return changeState;
    }

    /**
     * Detaches the given listener from this provider.
     *
     * @param listener a reference to this listener interface
     * @return the change in state -- true if caused, false otherwise
     */
    protected boolean detachListener(SensorListener listener) {

        // Passing -1 makes updateListeners remove the listener. Only when a listener was actually
        // removed does this unregister sensor 4, stop the service if the list is now empty, and
        // call enableSensor.
        boolean changeState = updateListeners((HeadingListener)listener, -1);

        if ( changeState ) {
            // Stop the service if no listener is left
            stopIfUnused();

            // Warn the controller
            enableSensor();
        }


        return changeState;
    }


    /**
     * Attaches the given listener, storing the given value as the rate.
     *
     * @param listener a reference to this listener interface
     * @param rate the value stored as the rate; must not be negative
     * @return the change in state -- true if caused, false otherwise
     */
    protected boolean attachListener(SensorListener listener, int rate) {
        // Rebuild the listener list
        boolean changeState = updateListeners((HeadingListener)listener, rate);

        // Only after a successful add does this register sensor 4 with the controller, which
        // schedules the service when the list holds exactly one listener.
        if ( changeState ) {
            // Query the controller
            isSensorEnabled();

            // Start the service if this is the first listener
            startIfFirst();
        }

        return changeState;
    }


    /**
     * Registers the sensor with the controller and schedules the service
     * when there is exactly one listener.
     *
     * @return the result of the controller registration
     */
    protected boolean startIfFirst() {
        // Schedules only when registration succeeds and this is the sole listener, so adds beyond
        // the first do not call schedule here.
        SensorController controller = SensorController.getInstance ( context );

        // Register with the controller
        boolean changeState = controller.registerSensor(SensorController.HEADING);

        // Schedule the service if this is the only listener
        if ( changeState )
            if ( listeners.size() == 1 )
                super.schedule();

        return changeState;
    }


    /**
     * Adds a new heading listener to this provider.
     *
     * @param listener the heading listener
     * @param rate the value stored as the rate; must not be negative
     *
     * @return the status of the action (true if it worked, false otherwise)
     */
    public boolean addListener ( HeadingListener listener, int rate ) {
        // The value becomes the provider's rate. A negative value removes the listener instead
        // of adding it.
        return attachListener ( listener, rate );
    }

    /**
     * Unregisters the sensor from the controller and stops the service
     * when no listener is left.
     *
     * @return the result of the controller unregistration
     */
    protected boolean stopIfUnused() {
        // Unregister from the controller
        boolean changeState = SensorController.getInstance(context).unregisterSensor(SensorController.HEADING);

        // Stop the service if no listener is left
        if ( changeState && listeners.size() == 0 )
            super.stop();

        // super.stop is reached only when unregistration succeeded and no listener remains.
        return changeState;
    }

    /***
     * Resets the filter values and removes the given listener.
     * @param listener the heading listener
     * @return the state of the action, true if it worked, false otherwise.
     */
    public boolean removeListener(HeadingListener listener)
    {
        // Clear out the filter first
        filter.reset();

        // Detach the listener
        return detachListener(listener);
    }

    /**
     * Main thread method: dispatches the current sample and
     * reschedules while there are listeners.
     *
     */
    @Override
    public void run() {
        // Dispatch the current sample
        dispatchSample();

        // Run if we have listeners
        if ( listeners.size() != 0 )
            super.schedule();
    }
}
