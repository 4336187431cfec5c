/*
 * Mutable holder for a label string and its value string; neither is checked, and both stay null
 * until set.
 */
package com.custom.phonecall.bean;

public class LabelPairBean {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
