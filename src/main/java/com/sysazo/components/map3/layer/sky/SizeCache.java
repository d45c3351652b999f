/*
 * Holds an optional size and an optional fallback size, substituting defaults when either is
 * unset. When no size is stored, getSize returns a new (-1, -1) size. getFallbackSize then falls
 * back to getSize.
 */
package com.sysazo.components.map3.layer.sky;

public class SizeCache {

    private Size mSize;
    private Size mFallbackSize;

    public Size getSize() {
        return mSize == null ? new Size() : mSize;
    }

    public Size getFallbackSize() {
        return mFallbackSize == null ? getSize() : mFallbackSize;
    }

    public static class Size {
        private int mWidth;
        private int mHeight;

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }

        /**
         * -1 in both dimensions marks an unknown size.
         */
        public Size() {
            this(-1, -1);
        }

        public Size(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
        }
    }

}
