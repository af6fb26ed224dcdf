/*
 * A single shared factory that supplies ProductCarouselModelState through the ModelStateFactory
 * interface; each create() call returns a new instance, never a shared one.
 */
package app.defaults;

import app.events.ModelStateFactory;

import org.jetbrains.annotations.NotNull;

public final class EmptyConfigFactory implements ModelStateFactory<ProductCarouselModelState> {
    @NotNull
    public static final EmptyConfigFactory instance = new EmptyConfigFactory();

    private EmptyConfigFactory() {
    }

    @Override
    @NotNull
    public ProductCarouselModelState create() {
        return new ProductCarouselModelState();
    }
}
