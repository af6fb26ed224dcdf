/*
 * Describes a logo by id, version, width and height. The fields are final and the constructor is
 * private, so values are set only through Builder.
 */
package gbis.gbandroid.entities;

public class BrandLogo {
    private final int id;
    private final int version;
    private final int width;
    private final int height;

    private BrandLogo(Builder builder) {
        this.id = builder.id;
        this.version = builder.version;
        this.width = builder.width;
        this.height = builder.height;
    }

    public int getId() {
        return this.id;
    }

    public int getVersion() {
        return this.version;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Each setter returns the builder for chaining, and any field left unset builds as 0. build
     * can be called again; each call makes a new logo from the current values.
     */
    public static class Builder {
        private int id;
        private int version;
        private int width;
        private int height;

        public Builder() {
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public BrandLogo build() {
            return new BrandLogo(this);
        }
    }
}
