/*
 * Persists the flags and labels of a single bus departure as a Realm object: midnight-bus,
 * last-bus and starting-node flags plus payment and entrance values. create copies a BusProperty
 * into a new managed object in the given Realm and stores payment and entrance in string form.
 * convert builds a new BusProperty from the stored fields. RMDiagram uses both directions for its
 * property link.
 */
package com.sysazo.database.realm.timetable;

import com.sysazo.net.entity.timetable.BusProperty;

import io.realm.com_sysazo_database_realm_timetable_RMBusPropertyRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.Realm;
import io.realm.internal.RealmObjectProxy;

public class RMBusProperty extends RealmObject implements com_sysazo_database_realm_timetable_RMBusPropertyRealmProxyInterface {

    private boolean isMidnightBus;

    private boolean isLastBus;

    private String payment;

    private String entrance;

    private boolean startingNode;

    public RMBusProperty() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * This needs an open write transaction on realm. busProperty must be non-null, and so must its
     * payment and entrance values, because toString is called on each.
     */
    public static RMBusProperty create(Realm realm, final BusProperty busProperty) {
        final RMBusProperty rmBusProperty = realm.createObject(RMBusProperty.class);

        rmBusProperty.realmSet$isMidnightBus(busProperty.isMidnightBus());
        rmBusProperty.realmSet$isLastBus(busProperty.isLastBus());
        // Payment and entrance are kept in their toString form. convert passes these strings to
        // the BusProperty constructor, so that form is all a later read sees.
        rmBusProperty.realmSet$payment(busProperty.getPayment().toString());
        rmBusProperty.realmSet$entrance(busProperty.getEntrance().toString());
        rmBusProperty.realmSet$startingNode(busProperty.isStartingNode());

        return rmBusProperty;
    }

    public BusProperty convert() {
        return new BusProperty(
                this.realmGet$isMidnightBus(),
                this.realmGet$isLastBus(),
                this.realmGet$payment(),
                this.realmGet$entrance(),
                this.realmGet$startingNode());
    }

    @Override
    public String realmGet$entrance() {
        return entrance;
    }

    @Override
    public boolean realmGet$isLastBus() {
        return isLastBus;
    }

    @Override
    public boolean realmGet$isMidnightBus() {
        return isMidnightBus;
    }

    @Override
    public String realmGet$payment() {
        return payment;
    }

    @Override
    public boolean realmGet$startingNode() {
        return startingNode;
    }

    @Override
    public void realmSet$entrance(String entrance) {
        this.entrance = entrance;
    }

    @Override
    public void realmSet$isLastBus(boolean isLastBus) {
        this.isLastBus = isLastBus;
    }

    @Override
    public void realmSet$isMidnightBus(boolean isMidnightBus) {
        this.isMidnightBus = isMidnightBus;
    }

    @Override
    public void realmSet$payment(String payment) {
        this.payment = payment;
    }

    @Override
    public void realmSet$startingNode(boolean startingNode) {
        this.startingNode = startingNode;
    }
}
