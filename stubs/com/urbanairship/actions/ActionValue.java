// Stand-in for Airship's ActionValue: an action's argument.
package com.urbanairship.actions;

public class ActionValue {
    private final Object value;

    public ActionValue(Object value) {
        this.value = value;
    }

    public String getString() {
        return value instanceof String ? (String) value : null;
    }
}
