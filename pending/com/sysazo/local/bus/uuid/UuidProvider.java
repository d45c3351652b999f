package com.sysazo.local.bus.uuid;

import com.sysazo.appsupport.AppEnvironment;
import com.sysazo.uuid.AbstractSysazoUuidProvider;
import com.sysazo.uuid.c;

public class UuidProvider extends AbstractSysazoUuidProvider {

    static {

        // Runs once, when this class is first initialized and before any instance exists.
        c.g(AppEnvironment.INSTANCE.getUuidSetting());
    }
}
