/*
 * Holds a provider id and a user id, either of which may be null; equals and hashCode compare both
 * fields null-aware, and toJSON and toString give its two serialized forms.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONObject;
import com.ixnotec.dragon.toolkit.util.internal.EqualityUtil;

/**
 * A user's login at another service (the provider), under which the cloud keeps the user's data.
 */
public class ThirdPartyLogin implements JSONCompliant {

    public final String ProviderId;
    public final String UserId;

    public ThirdPartyLogin(String providerId, String userId) {
        this.ProviderId = providerId;
        this.UserId = userId;
    }

    /**
     * @return {"providerId", "userId"}
     */
    @Override
    public SafeJSONObject toJSON() {
        SafeJSONObject json = new SafeJSONObject();
        json.putSafe("providerId", ProviderId);
        json.putSafe("userId", UserId);
        return json;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ThirdPartyLogin)) {
            return false;
        }
        ThirdPartyLogin login = (ThirdPartyLogin) other;
        return EqualityUtil.areEqual(ProviderId, login.ProviderId) && EqualityUtil.areEqual(UserId, login.UserId);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, with a null field counting as 0; for
        // example, ("a", null) hashes to 31 * 97 = 3007.
        return 31 * (ProviderId == null ? 0 : ProviderId.hashCode()) + (UserId == null ? 0 : UserId.hashCode());
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as "null", so a login with no provider gives
        // "null_" followed by the user id.
        return ProviderId + "_" + UserId;
    }
}
