/*
 * OkHttp interceptor that copies each outgoing request, adds a Cookie header holding the
 * application's current cookie string, and passes the copy on.
 */
package kr.co.belrivel.belrivel;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CustomHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        Request request = original.newBuilder()
                .addHeader("Cookie", ElandApplication.get().getCookieStr())
                .build();
        return chain.proceed(request);
    }
}
