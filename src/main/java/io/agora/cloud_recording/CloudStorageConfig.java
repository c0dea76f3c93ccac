/*
 * Cloud storage target, written field by field in declaration order by the marshaller.
 */
package io.agora.cloud_recording;

public class CloudStorageConfig {

    public CloudStorageVendor vendor;

    public int region;

    public String bucket;

    public String accessKey;

    public String secretKey;

}
