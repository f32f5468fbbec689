package org.dorrotia.reports.core;

import java.util.EventObject;

/**
 * Event sent by the report viewer; the value is the zero-based index of the page shown.
 */
public class ReportEvent extends EventObject {

    private int value;

    public ReportEvent(Object source, int value) {
        super(source);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
