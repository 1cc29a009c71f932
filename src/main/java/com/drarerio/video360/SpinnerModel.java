package com.drarerio.video360;

/** An entry of a spinner: the name of its drawable icon ("" for none) and its label. */
public class SpinnerModel {
    private final String icon;
    private final String value;

    public SpinnerModel(String icon, String value) {
        this.icon = icon;
        this.value = value;
    }

    public String getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }
}
