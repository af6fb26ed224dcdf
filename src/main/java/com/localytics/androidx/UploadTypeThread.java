/*
 * A background upload thread that fetches one kind of data chosen at construction, either the
 * manifest or marketing campaigns, by building a host-specific URL and calling the inherited
 * upload.
 */
package com.localytics.androidx;

/**
 * Upload either manifest or in app campaigns depending on the upload type
 */
final class UploadTypeThread extends UploadThread
{

    private UploadType uploadType;

    UploadTypeThread(UploadType uploadType, String apiKey, LocalyticsDelegate delegate, ConnectionConfig config, Logger logger)
    {
        super(apiKey, delegate, config, logger);
        this.uploadType = uploadType;
    }

    @Override
    int performUpload()
    {
        String apiKey = getApiKey();
        switch (uploadType)
        {
            case MANIFEST:
                String manifestUriBase = LocalyticsConfiguration.getInstance().getManifestHost();
                // For host h and key k this yields the URL prefix followed by
                // h/api/v5/applications/k; the marketing URL uses api/v4 and ends in /amp.
                String manifestUri = String.format(SdkConstants.getUrlPrefix() + "%s/api/v5/applications/%s",  manifestUriBase, apiKey);
                // The request body is an empty string.
                upload(UploadType.MANIFEST, manifestUri, "");
                break;
            case MARKETING:
                String marketingUriBase = LocalyticsConfiguration.getInstance().getMarketingHost();
                String marketingUri = String.format(SdkConstants.getUrlPrefix() + "%s/api/v4/applications/%s/amp",  marketingUriBase, apiKey);
                upload(UploadType.MARKETING, marketingUri, "");
                break;
            // Any other upload type performs no request.
            default:
                break;
        }
        // Returns 1 for every type, including when nothing was uploaded.
        return 1;
    }
}
