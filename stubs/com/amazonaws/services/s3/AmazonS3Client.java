// Stand-in for the AWS Android SDK (not served by the registry). putObject sends the file with an
// HTTP PUT to <endpoint>/<bucket>/<key>; the endpoint is the system property "aws.s3.endpoint".
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.regions.Region;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class AmazonS3Client {
    private String endpoint = System.getProperty("aws.s3.endpoint", "https://s3.amazonaws.com");

    public AmazonS3Client(CognitoCredentialsProvider credentials, Region region) { }

    public void setEndpoint(String endpoint) { this.endpoint = endpoint; }

    public void putObject(String bucket, String key, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + "/" + bucket + "/" + key).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                Files.copy(file.toPath(), out);
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status / 100 != 2) throw new AmazonClientException("S3 PUT " + key + " failed: " + status);
        } catch (java.io.IOException e) {
            throw new AmazonClientException(e.getMessage(), e);
        }
    }
}
