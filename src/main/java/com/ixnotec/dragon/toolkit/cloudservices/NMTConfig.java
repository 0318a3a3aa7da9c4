package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

/**
 * A named setting sent to the cloud with every transaction's session data.
 */
public class NMTConfig {

    private final String name;
    private final String value;

    public NMTConfig(String name, String value) {
        Preconditions.checkNotNull("name", name);
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
