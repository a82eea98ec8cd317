/*
 * Gson model of an image-upload result, exposing the stored file path and the original file name
 * from its data block.
 */
package kr.co.belrivel.belrivel.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResUploadImg implements Serializable
{
    @SerializedName("code")
    public String     mCode;
    @SerializedName("resultMsg")
    public String     mResultMsg;
    @SerializedName("data")
    public DataRoot   mData;

    /**
     * Both getters and toString dereference mData, so they need a response that included a data
     * object.
     */
    public String getImagePath()
    {
        return mData.file_path;
    }

    public String getOriFileNm()
    {
        return mData.ori_file_nm;
    }

    @Override
    public String toString()
    {
        return "code[" + mCode + "], resultMsg[" + mResultMsg + "], data[image_path[" + mData.file_path + "]]" +
                "ori_file_nm[" + mData.ori_file_nm +"]";
    }

    public class DataRoot
    {
        @SerializedName("file_path")
        public String file_path;
        @SerializedName("ori_file_nm")
        public String ori_file_nm;
    }
}
