package com.galvotra.daiwa.lib.widget.view.expressionWidget;

/**
 * One expression of the panel: a plain emoji has only text; a picture one has a drawable id or a
 * url and its text as label.
 */
public class ExpressionNetData {
    private String text;
    private String url;
    private int defaultRes;

    public ExpressionNetData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public int getDefault() {
        return defaultRes;
    }
}
