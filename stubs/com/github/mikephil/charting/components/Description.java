// Stand-in for the chart library's chart description (a text drawn at the bottom right).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    /**
     * Starts empty here, while the library's default description text is "Description Label".
     */
    private String text = "";

    public Description() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
