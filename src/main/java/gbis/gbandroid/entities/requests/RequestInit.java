/*
 * Startup payload describing the device and user: device id, model, OS name and version, screen
 * resolution, advertising id and do-not-track flag, referrer, user token and a distribution method
 * code. No accessors are declared.
 */
package gbis.gbandroid.entities.requests;

import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;

import java.io.Serializable;

public class RequestInit extends BaseRequestPayload implements Serializable {

    private static final long serialVersionUID = 6427810673231936153L;

    private int destributionMethod;
    private boolean userAdvertisingDoNotTrack;
    private String deviceId;
    private String userAdvertisingId;
    private String referrer;
    private String userToken;
    private String deviceModel;
    private String osVersion;
    private String osName;
    private String resolution;


}
