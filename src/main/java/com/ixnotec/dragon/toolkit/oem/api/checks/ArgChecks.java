package com.ixnotec.dragon.toolkit.oem.api.checks;

import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

/**
 * Argument checks.
 */
public final class ArgChecks {

    private ArgChecks() {
    }

    /**
     * @throws NullPointerException if the argument is null
     */
    public static void notNull(String name, Object value) {
        Preconditions.checkNotNull(name, value);
    }
}
