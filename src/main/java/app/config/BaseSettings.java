/*
 * Empty abstract base type with no fields or methods.
 */
package app.config;

/**
 * Subclasses inherit nothing from it.
 */
public abstract class BaseSettings {
}
