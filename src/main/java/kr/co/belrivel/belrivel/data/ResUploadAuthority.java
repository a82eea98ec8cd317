/*
 * Gson model of an upload-authorization response whose data block carries the fields of a signed
 * form upload, such as key, ACL, policy, credential, date and signature, along with the target
 * URL. getParameters turns these fields into a map of multipart text parts keyed by form field
 * name, sent alongside the file to getUploadUrl. Several parsed fields, such as bucket, Expires,
 * timestamp and file_path, are not placed in that map.
 */
package kr.co.belrivel.belrivel.data;

import com.google.gson.annotations.SerializedName;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ResUploadAuthority
{
    @SerializedName("code")
    public String      mCode;
    @SerializedName("resultMsg")
    public String      mResultMsg;
    @SerializedName("errorMessage")
    public String      mErrorMessage;
    @SerializedName("data")
    public Authority   mData;

    /**
     * The field names mirror the JSON keys, except that content-length-range is renamed because a
     * hyphen is not legal in a Java identifier.
     */
    public class Authority
    {
        @SerializedName("x_amz_algorithm")
        public String x_amz_algorithm;
        @SerializedName("key")
        public String key;
        @SerializedName("acl")
        public String acl;
        @SerializedName("bucket")
        public String bucket;
        @SerializedName("success_action_status")
        public String success_action_status;
        @SerializedName("Expires")
        public String Expires;
        @SerializedName("Content_Type")
        public String Content_Type;
        @SerializedName("timestamp")
        public String timestamp;
        @SerializedName("x_amz_meta_uuid")
        public String x_amz_meta_uuid;
        @SerializedName("x_amz_server_side_encryption")
        public String x_amz_server_side_encryption;
        @SerializedName("x_amz_credential")
        public String x_amz_credential;
        @SerializedName("x_amz_date")
        public String x_amz_date;
        @SerializedName("content-length-range")
        public String content_length_range;
        @SerializedName("Policy")
        public String Policy;
        @SerializedName("x_amz_signature")
        public String x_amz_signature;
        @SerializedName("uploadUrl")
        public String uploadUrl;
        @SerializedName("file_key")
        public String file_key;
        @SerializedName("ori_file_nm")
        public String ori_file_nm;
        @SerializedName("file_path")
        public String file_path;
    }

    /**
     * Builds one RequestBody per form field. Any exception inside the try discards the partial map
     * and returns null, including the NullPointerException when mData is null or when
     * URLEncoder.encode gets a null encryption value. Callers must therefore check for null.
     */
    public Map<String, RequestBody> getParameters()
    {
        MediaType textMediaType;
        RequestBody text;

        Map<String, RequestBody> map = new HashMap<>();

        try
        {
            // Every part shares the media type parsed from this empty string.
            textMediaType = MediaType.parse("");
            text = RequestBody.create(textMediaType, mData.x_amz_algorithm);
            map.put("X-Amz-Algorithm", text);

            text = RequestBody.create(textMediaType, mData.key);
            // URLEncoder leaves letters, digits, '-', '_', '.' and '*' unchanged, so names such as
            // "key", "Content-Type" and "x-amz-meta-uuid" come out exactly as written.
            map.put(URLEncoder.encode("key", "UTF-8"), text);

            text = RequestBody.create(textMediaType, mData.acl);
            map.put(URLEncoder.encode("acl", "UTF-8"), text);

            text = RequestBody.create(textMediaType, mData.success_action_status);
            map.put(URLEncoder.encode("success_action_status", "UTF-8"), text);

            text = RequestBody.create(textMediaType, mData.Content_Type);
            map.put(URLEncoder.encode("Content-Type", "UTF-8"), text);

            text = RequestBody.create(textMediaType, mData.x_amz_meta_uuid);
            map.put(URLEncoder.encode("x-amz-meta-uuid", "UTF-8"), text);

            // This is the only value URL-encoded before use. A value of letters and digits passes
            // unchanged, but a space would become '+' and a '/' would become %2F.
            String encodedEncryption = URLEncoder.encode(mData.x_amz_server_side_encryption, "UTF-8");
            text = RequestBody.create(textMediaType, encodedEncryption);
            map.put(URLEncoder.encode("x-amz-server-side-encryption", "UTF-8"), text);

            text = RequestBody.create(textMediaType, mData.x_amz_credential);
            map.put(URLEncoder.encode("X-Amz-Credential", "UTF-8"), text);

            text = RequestBody.create(textMediaType, mData.x_amz_date);
            map.put(URLEncoder.encode("X-Amz-Date", "UTF-8"), text);

            text = RequestBody.create(textMediaType, mData.Policy);
            map.put(URLEncoder.encode("Policy", "UTF-8"), text);

            text = RequestBody.create(textMediaType, mData.x_amz_signature);
            map.put(URLEncoder.encode("X-Amz-Signature", "UTF-8"), text);

            // Sent as an empty part so the form always carries this field.
            text = RequestBody.create(textMediaType, "");
            map.put("x-amz-meta-tag", text);
        }
        catch (Exception e)
        {
            map = null;
        }

        return map;
    }

    /**
     * Returns an empty string, never null, when data or its uploadUrl is missing.
     */
    public String getUploadUrl()
    {
        if (mData != null)
        {
            if (mData.uploadUrl != null)
            {
                return mData.uploadUrl;
            }
        }
        return "";
    }
}
