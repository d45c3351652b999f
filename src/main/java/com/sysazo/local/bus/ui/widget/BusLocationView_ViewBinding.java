/*
 * Fills every view field of a BusLocationView from a source view and clears them again. The
 * constructor resolves each id through the finder's required lookups, so a missing view fails when
 * binding rather than later in a setter. unbind nulls the same fields and drops the target, so a
 * second unbind throws. Binding has to happen before any BusLocationView setter touches the
 * fields.
 */
package com.sysazo.local.bus.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class BusLocationView_ViewBinding<T extends BusLocationView> implements Unbinder {
  /**
   * This is set only between construction and unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each lookup also receives a field description, which the finder uses in its error when the
   * view is absent.
   */
  public BusLocationView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.firstLine = finder.findRequiredView(source, R.id.first_line, "field 'firstLine'");
    target.secondLine = finder.findRequiredView(source, R.id.second_line, "field 'secondLine'");
    target.thirdLine = finder.findRequiredView(source, R.id.third_line, "field 'thirdLine'");
    target.bus1 = finder.findRequiredView(source, R.id.one_front_bus, "field 'bus1'");
    target.bus2 = finder.findRequiredView(source, R.id.two_front_bus, "field 'bus2'");
    target.bus3 = finder.findRequiredView(source, R.id.three_front_bus, "field 'bus3'");
    target.currentStopRight = finder.findRequiredView(source, R.id.bus_location_bus_stop_current_right, "field 'currentStopRight'");
    target.firstStopLeft = finder.findRequiredView(source, R.id.bus_location_bus_stop_first_left, "field 'firstStopLeft'");
    target.firstStopRight = finder.findRequiredView(source, R.id.bus_location_bus_stop_first_right, "field 'firstStopRight'");
    target.secondStopLeft = finder.findRequiredView(source, R.id.bus_location_bus_stop_second_left, "field 'secondStopLeft'");
    target.secondStopRight = finder.findRequiredView(source, R.id.bus_location_bus_stop_second_right, "field 'secondStopRight'");
    target.thirdStopLeft = finder.findRequiredView(source, R.id.bus_location_bus_stop_third_left, "field 'thirdStopLeft'");
    // The AsType lookups also cast to ImageView or TextView, matching fields declared with those
    // types; the plain lookups return a View.
    target.busStopCurrent = finder.findRequiredViewAsType(source, R.id.current_bus_stop, "field 'busStopCurrent'", ImageView.class);
    target.busStop1 = finder.findRequiredViewAsType(source, R.id.one_front_bus_stop, "field 'busStop1'", ImageView.class);
    target.busStop2 = finder.findRequiredViewAsType(source, R.id.two_front_bus_stop, "field 'busStop2'", ImageView.class);
    target.busStop3 = finder.findRequiredViewAsType(source, R.id.three_front_bus_stop, "field 'busStop3'", ImageView.class);
    target.message1 = finder.findRequiredView(source, R.id.one_front_message, "field 'message1'");
    target.message2 = finder.findRequiredView(source, R.id.two_front_message, "field 'message2'");
    target.message3 = finder.findRequiredView(source, R.id.three_front_message, "field 'message3'");
    target.message = finder.findRequiredViewAsType(source, R.id.bus_location_message, "field 'message'", TextView.class);
    target.remainingLayout = finder.findRequiredView(source, R.id.remaining_layout, "field 'remainingLayout'");
    target.remaining1 = finder.findRequiredViewAsType(source, R.id.remaining_one_front, "field 'remaining1'", TextView.class);
    target.remaining2 = finder.findRequiredViewAsType(source, R.id.remaining_two_front, "field 'remaining2'", TextView.class);
    target.remaining3 = finder.findRequiredViewAsType(source, R.id.remaining_three_front, "field 'remaining3'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read once into a local, so the check and the clearing act on the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor set, so a BusLocationView used after unbind fails on its
    // first setter.
    target.firstLine = null;
    target.secondLine = null;
    target.thirdLine = null;
    target.bus1 = null;
    target.bus2 = null;
    target.bus3 = null;
    target.currentStopRight = null;
    target.firstStopLeft = null;
    target.firstStopRight = null;
    target.secondStopLeft = null;
    target.secondStopRight = null;
    target.thirdStopLeft = null;
    target.busStopCurrent = null;
    target.busStop1 = null;
    target.busStop2 = null;
    target.busStop3 = null;
    target.message1 = null;
    target.message2 = null;
    target.message3 = null;
    target.message = null;
    target.remainingLayout = null;
    target.remaining1 = null;
    target.remaining2 = null;
    target.remaining3 = null;

    // The target is cleared last, so a repeat call reaches the IllegalStateException above.
    this.target = null;
  }
}
