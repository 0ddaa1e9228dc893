package com.selriro.home.radio.d;

/**
 * A drawer item: its icon's resource id and its title.
 */
public class SlidingMenuItem {
    private final int icon;
    private final String title;

    public SlidingMenuItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
