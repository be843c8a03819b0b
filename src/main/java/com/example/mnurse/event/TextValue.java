/*
 * Mutable holder for a single String, text, with a getter and a setter.
 */
package com.example.mnurse.event;

public class TextValue {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
