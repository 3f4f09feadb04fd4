/*
 * Holds one SOS contact's name and phone, fixed at construction. Equality is defined on both
 * fields, so contacts can be compared or deduplicated in lists and sets.
 */
package cn.selnorex.l38t.model.bean;

import java.io.Serializable;

/**
 * An SOS contact; two are equal when name and phone are.
 */
public class SosGuardian implements Serializable {
    private String name;
    private String phone;

    public SosGuardian(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public boolean equals(Object o) {
        // A subclass instance with the same name and phone also counts as equal.
        if (!(o instanceof SosGuardian)) {
            return false;
        }
        SosGuardian other = (SosGuardian) o;
        // A null field equals only null, so two contacts with no phone match when their names
        // match.
        return (name == null ? other.name == null : name.equals(other.name))
                && (phone == null ? other.phone == null : phone.equals(other.phone));
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal contacts hash the same, and a null field counts as 0.
        return (name == null ? 0 : name.hashCode()) * 31 + (phone == null ? 0 : phone.hashCode());
    }
}
