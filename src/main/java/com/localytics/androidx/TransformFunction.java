package com.localytics.androidx;

/**
 * Defines mapping from one type to another.
 */
interface TransformFunction<T, R>
{
    /**
     * Maps one value of type T to a value of type R.
     */
    R apply(T value);

    /**
     * A transform function that returns its input unchanged.
     */
    class Identity<T> implements TransformFunction<T, T>
    {
        /**
         * Returns the same reference it was given.
         */
        @Override
        public T apply(T value)
        {
            return value;
        }
    }
}
