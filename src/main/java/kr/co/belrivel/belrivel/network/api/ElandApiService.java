/*
 * Declares the HTTP calls made through Retrofit: each method maps to one request whose query, form
 * or multipart parameters come from its arguments. Each returns an unexecuted Call that the caller
 * runs synchronously or asynchronously. Paths starting with a slash resolve against the host of
 * the base URL the Retrofit instance is built with, while getImage and newImgUpload take their URL
 * per call.
 */
package kr.co.belrivel.belrivel.network.api;

import java.util.Map;

import kr.co.belrivel.belrivel.data.ResBarcode;
import kr.co.belrivel.belrivel.data.ResPreload;
import kr.co.belrivel.belrivel.data.ResSigned;
import kr.co.belrivel.belrivel.data.ResUploadAuthority;
import kr.co.belrivel.belrivel.data.ResUploadImg;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ElandApiService {

    /**
    * 공통
    * */

    @GET("/static/error/notics/system_checking.json")
    Call<ResponseBody> getSystemCheck();

    @GET("/app/initAppStartJson.action")
    Call<ResPreload> preLoad(@Query("app_cd") String appCd, @Query("mall_cd") String mallCd);

    /**
     * Sends the three values as an application/x-www-form-urlencoded body under the field names
     * shown, not as query parameters.
     */
    @FormUrlEncoded
    @POST("/app/getSignedKeyJson.action")
    Call<ResSigned> checkSigned(@Field("app_cd") String app_cd,
                            @Field("mall_cd") String mall_cd,
                            @Field("SignedKey") String signedKeyValue);


    //(1) 이미지 업로드 권한 확인
    @GET("/app/getUploadAuthority.action")
    Call<ResUploadAuthority> getUploadAuthority(@Query("orgFileNm") String orgFileNm,
                                                @Query("upload_divi_cd") String uploadDiviCd);

    //(2) 이미지 업로드 에러 로그전달
    @GET("/app/evalErrorLogWrite.action")
    Call<ResponseBody> imgUploadLogWrite(@Query("err") String err,
                                         @Query("upload_key") String uploadKey,
                                         @Query("file_name") String fileName);

    //(3) 이미지 업로드
    @POST("/app/registImgUpload.action")
    @Multipart
    Call<ResUploadImg> upload(@PartMap Map<String, RequestBody> map);

    @GET("/api/common/splashListJson.action")
    Call<ResponseBody> getSplashImage(@Query("disp_mall_no") String dispMallNo);

    @GET("/app/getBarcodeJson.action")
    Call<ResBarcode> getBarcode(@Query("barcode_id") String barcodeId);

    /**
     * A full URL passed here is used as is instead of the base URL, and the body comes back raw
     * for the caller to decode.
     */
    @GET
    Call<ResponseBody> getImage(@Url String url);

    /**
     * Unlike upload, this adds a single file part next to the named text parts from the map, and
     * posts everything to the URL given per call.
     */
    @Multipart
    @POST
    Call<ResponseBody> newImgUpload (@Url String url,
                                     @PartMap  Map<String, RequestBody> map,
                                     @Part MultipartBody.Part file);


}
