/*
 * Gson model of a response whose data field is a boxed Boolean; getData unboxes it, so it throws
 * NullPointerException when the response had no data value.
 */
package kr.co.belrivel.belrivel.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResSigned implements Serializable
{
    @SerializedName("data")
    private Boolean data;

    public boolean getData()
    {
        return data;
    }
}
