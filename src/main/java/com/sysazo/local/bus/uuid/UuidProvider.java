/*
 * Registers the service provider from SmartpassLinks with UuidProperty once, when this provider
 * class is initialized.
 */
package com.sysazo.local.bus.uuid;

import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.uuid.AbstractSysazoUuidProvider;
import com.sysazo.uuid.UuidProperty;

public class UuidProvider extends AbstractSysazoUuidProvider {

    static {

        UuidProperty.setServiceProvider(SmartpassLinks.INSTANCE.getServiceProvider());
    }
}
