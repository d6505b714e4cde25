/*
 * Serializable value object holding one text style: a title, a font color string, a size, a bold
 * flag, and line and letter spacing. Fields start at defaults: color "#000000", size 20, bold,
 * line spacing 1 and letter spacing 0. Each constructor overwrites only the fields it takes, and
 * the getters and setters are plain field access.
 */
package com.cyrovia.md5.record;

import java.io.Serializable;

public class StyleEntity implements Serializable {
    public String title;
    /**
     * A color string in the same "#RRGGBB" form as this default.
     */
    public String fontColor = "#000000";
    public int fontSize = 20;
    public boolean isBold = true;
    public float lineSpace = 1f;
    public float letterSpace = 0;

    public StyleEntity() {
    }

    public StyleEntity(String title) {
        this.title = title;
    }

    /**
     * Line and letter spacing are not parameters here, so they keep their defaults of 1 and 0.
     */
    public StyleEntity(String title, String fontColor, int fontSize, boolean isBold) {
        this.title = title;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.isBold = isBold;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public float getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
    }

    public float getLetterSpace() {
        return letterSpace;
    }

    public void setLetterSpace(float letterSpace) {
        this.letterSpace = letterSpace;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
