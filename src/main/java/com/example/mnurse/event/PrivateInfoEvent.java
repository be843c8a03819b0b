/*
 * Carries an int style and location plus a string style and content. The ints can only be set by
 * the two-argument constructor, and the strings only through setters.
 */
package com.example.mnurse.event;

public class PrivateInfoEvent {
    private int style;
    private int location;
    private String stringStyle;
    private String content;

    public PrivateInfoEvent() {
    }

    /**
     * The position argument is stored in location; the no-argument constructor leaves both ints at
     * 0.
     */
    public PrivateInfoEvent(int style, int position) {
        this.style = style;
        this.location = position;
    }

    public String getStringStyle() {
        return stringStyle;
    }

    public void setStringStyle(String stringStyle) {
        this.stringStyle = stringStyle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // location is printed under the label position.
        return "PrivateInfoEvent{" +
                "style=" + style +
                ", position=" + location +
                ", stringStyle='" + stringStyle + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
