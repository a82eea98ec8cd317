/*
 * Gson model of a barcode lookup response, exposing the result code, the message and the detail
 * URL nested under data.
 */
package kr.co.belrivel.belrivel.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResBarcode implements Serializable
{
    @SerializedName("code")
    private int resCode;
    @SerializedName("resultMsg")
    private String resMesg;
    @SerializedName("data")
    private DataRoot data;

    /**
     * Returns null when the response has no data object, so callers must check before loading the
     * URL.
     */
    public String getDetailUrl()
    {
        if (data != null)
        {
            return data.detail_url;
        }
        return null;
    }

    public int getResCode()
    {
        return resCode;
    }

    public String getResMesg()
    {
        return resMesg;
    }

    @Override
    public String toString()
    {
        // Reads data.detail_url directly, so this needs a non-null data object.
        return "code[" + resCode + "], resultMsg[" + resMesg + "], data[detail_url[" + data.detail_url + "]]";
    }

    public class DataRoot implements Serializable
    {
        @SerializedName("detail_url")
        public String detail_url;
    }
}
