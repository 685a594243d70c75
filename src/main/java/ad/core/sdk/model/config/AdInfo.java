/*
 * A value type: two keys are equal when id and type match, and hashCode is built from the same
 * pair. A freshly built key therefore finds an entry stored under an earlier equal one.
 */
package ad.core.sdk.model.config;

import java.util.Objects;

/**
 * Key of one ad instance: provider type and instance key. Used as a map key by the playback
 * manager, so equal pairs are equal keys.
 */
public class AdInfo {
    public int id;
    public String type;

    public AdInfo(int id, String type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdInfo)) {
            return false;
        }
        AdInfo other = (AdInfo) o;
        // Objects.equals lets a null type match only another null type; instanceof also admits
        // subclasses.
        return id == other.id && Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, which keeps the HashMap contract.
        return Objects.hash(id, type);
    }

    @Override
    public String toString() {
        return "AdInfo{id=" + id + ", type=" + type + "}";
    }
}
