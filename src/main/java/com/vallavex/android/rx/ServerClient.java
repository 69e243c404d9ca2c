package com.vallavex.android.rx;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's calls to its own server: the request goes out as JSON in a POST to baseUrl + path,
 * and the answer comes back on the main thread. A refusal from the server arrives as a
 * RequestErrorThrowable with its code and message.
 */
public class ServerClient {
    /** Set from the string resource server_url when the application starts. */
    public static String baseUrl;

    private static final Gson GSON = new Gson();

    public static <T> Observable<T> post(final String path, final Object request, final Class<T> responseClass) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                try {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(GSON.toJson(request).getBytes("UTF-8"));
                    out.close();
                    int status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    Reader reader = new InputStreamReader(in, "UTF-8");
                    if (status >= 400) {
                        JsonObject error = GSON.fromJson(reader, JsonObject.class);
                        throw new RequestErrorThrowable(error.get("code").getAsInt(), error.get("message").getAsString());
                    }
                    return GSON.fromJson(reader, responseClass);
                } finally {
                    connection.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
