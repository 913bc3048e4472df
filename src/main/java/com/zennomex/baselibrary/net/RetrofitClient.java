/*
 * One shared OkHttp client sits under a Retrofit instance that getService rebuilds when
 * Constants.BASE_URL changes. Every request passes through intercept, which adds the bearer token
 * and records headers, body, status and timing. Records go into a list capped at MAX_RECORDS, and
 * a 503 shows the maintenance dialog. The record list is guarded by its own lock, separate from
 * the monitor that getService synchronizes on.
 */
package com.zennomex.baselibrary.net;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.request_monitor.RequestData;
import com.zennomex.baselibrary.request_monitor.SystemMaintenanceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on Constants.BASE_URL (rebuilt when it changes): Gson, RxJava2 (calls run on the io
 * scheduler), the access token as bearer header, every exchange recorded for the request monitor,
 * and a 503 answer taken as system maintenance.
 */
public class RetrofitClient {

    private static final RetrofitClient INSTANCE = new RetrofitClient();
    private static final int MAX_RECORDS = 100;
    /**
     * 64 KiB: longer request bodies are not recorded, and response bodies are recorded up to this
     * many bytes.
     */
    private static final long MAX_BODY = 64 * 1024;
    private final ArrayList<RequestData> requestDataList = new ArrayList<>();
    private final OkHttpClient client;
    private Retrofit retrofit;
    private String baseUrl;

    private RetrofitClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(this::intercept)
                .build();
    }

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T getService(Class<T> service) {
        String url = Constants.BASE_URL.endsWith("/") ? Constants.BASE_URL : Constants.BASE_URL + "/";
        // The Retrofit instance is reused until the base URL changes; the OkHttp client and its
        // interceptor are kept across rebuilds.
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();
        }
        return retrofit.create(service);
    }

    /**
     * The recorded exchanges, oldest first (the last MAX_RECORDS).
     */
    public ArrayList<RequestData> getRequestDataList() {
        synchronized (requestDataList) {
            return new ArrayList<>(requestDataList);
        }
    }

    private okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String token = Hippius.getAccessToken();
        // An Authorization header set by the caller wins; the token is added only when it is
        // non-empty.
        if (request.header("Authorization") == null && token.length() > 0) {
            request = request.newBuilder().header("Authorization", "bearer " + token).build();
        }
        long start = System.currentTimeMillis();
        Map<String, String> headers = new LinkedHashMap<>();
        // Copied after the token is added, so the recorded headers include Authorization.
        for (String name : request.headers().names()) {
            headers.put(name, request.header(name));
        }
        String requestBody = "";
        // Multipart bodies are skipped; a body of unknown length (-1) passes the size check and is
        // read into the record.
        if (request.body() != null && !(request.body() instanceof MultipartBody) && request.body().contentLength() <= MAX_BODY) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            requestBody = buffer.readUtf8();
        }
        okhttp3.Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // A failed exchange is recorded with code -1 and the exception text as its body, and
            // the exception is then rethrown to the caller.
            record(new RequestData(request.url().toString(), request.method(), -1, System.currentTimeMillis() - start,
                    headers, requestBody, String.valueOf(e)));
            throw e;
        }
        record(new RequestData(request.url().toString(), request.method(), response.code(), System.currentTimeMillis() - start,
                headers, requestBody, response.peekBody(MAX_BODY).string()));
        if (response.code() == 503) {
            SystemMaintenanceManager.getInstance().showSystemMaintenanceDialog();
        }
        return response;
    }

    private void record(RequestData data) {
        synchronized (requestDataList) {
            if (requestDataList.size() >= MAX_RECORDS) {
                // Drops the oldest entry so the list never exceeds MAX_RECORDS; the 101st record
                // removes the first.
                requestDataList.remove(0);
            }
            requestDataList.add(data);
        }
    }
}
