/*
 * Holds four side margins, built only through Builder because the constructor is private; the
 * object has getters and no setters.
 */
package gbis.gbandroid.entities;

public class Margin {
    private int left;
    private int top;
    private int right;
    private int bottom;

    private Margin(Builder builder) {
        this.left = builder.left;
        this.top = builder.top;
        this.right = builder.right;
        this.bottom = builder.bottom;
    }

    public int getLeft() {
        return this.left;
    }

    public int getTop() {
        return this.top;
    }

    public int getRight() {
        return this.right;
    }

    public int getBottom() {
        return this.bottom;
    }

    public static class Builder {
        private int left;
        private int top;
        private int right;
        private int bottom;

        /**
         * Fills every side with the given value. Only left and right have setters, so top and
         * bottom keep it. Example: new Builder(8).setLeft(16).build() gives left 16 and 8 on the
         * other three sides.
         */
        public Builder(int zeroDpValue) {
            this.left = zeroDpValue;
            this.top = zeroDpValue;
            this.right = zeroDpValue;
            this.bottom = zeroDpValue;
        }

        public Builder() {
            this(0);
        }

        public Margin.Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        public Margin.Builder setRight(int right) {
            this.right = right;
            return this;
        }

        public Margin build() {
            return new Margin(this);
        }
    }
}
