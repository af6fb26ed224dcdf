package com.selrator.coreEngine.beans;

import qi.c_2;

public class DEMMetaData {
    @c_2("sdkData")
    public String sdkData = "";

    public String getSdkData() {
        return sdkData;
    }

    /**
     * Stores the argument as given, including null; the initial value is "".
     */
    public void setSdkData(final String metainfo) {
        this.sdkData = metainfo;
    }
}
