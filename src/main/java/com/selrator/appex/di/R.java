package com.selrator.appex.di;

/**
 * Resource reference
 */
public final class R {
    private R() {}

    /**
     * String resource ref
     */
    public static final class string {
        /**
         * Module name
         */
        public static final int mod_name = 2131952352;

        private string() {}
    }
}
