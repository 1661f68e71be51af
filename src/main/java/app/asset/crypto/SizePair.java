/*
 * An immutable width and height pair; width() and height() return the same values as the get
 * methods.
 */
package app.asset.crypto;

/**
 * 宽高对。
 */
public class SizePair {
    private final int width;
    private final int height;

    public SizePair(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int width() {
        return getWidth();
    }

    public int height() {
        return getHeight();
    }
}
