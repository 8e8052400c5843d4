/*
 * Runs one HTTP exchange per task on a shared cached thread pool. It opens baseUrl plus path,
 * sends JSON or a bare GET, passes any Date header to Calculations, reads the whole body and
 * parses it into responseClass with Gson. execute returns at once, and the outcome is posted to
 * the listener through a main-looper Handler.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.dratator.emiterlibrary.BuildConfig;
import com.dratator.emiterlibrary.utils.Calculations;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one request to the invoicing service off the main thread: method 1 is a POST with the
 * data as a JSON body, method 2 a GET. The answer is parsed with Gson into the response class and
 * handed to the listener on the main thread; a transport failure reaches its onException.
 */
public final class HttpRequestTask {

    /** Base URL of the invoicing service. */
    public static String baseUrl = BuildConfig.BASE_URL;

    /**
     * Every task shares this pool; threads are made on demand and reused, with no cap on their
     * number.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final String path;
    public final String token;
    public final Object data;
    public final Class<?> responseClass;
    public final int method;
    public final ResultListener listener;

    public HttpRequestTask(String path, String token, Object data, Class<?> responseClass, int method, ResultListener listener) {
        this.path = path;
        this.token = token;
        this.data = data;
        this.responseClass = responseClass;
        this.method = method;
        this.listener = listener;
    }

    public void execute() {
        // The Handler is bound to the main looper explicitly, so execute may be called from any
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                Object result = request();
                handler.post(() -> listener.onSuccess(result));
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(() -> listener.onException(e.getMessage()));
            }
        });
    }

    private Object request() throws Exception {
        // path is appended with no separator, and baseUrl is static and read at each request, so
        // changing it affects every later task.
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        connection.setRequestProperty("Accept", "application/json");
        // The token goes into Authorization exactly as given; null or empty sends no such header.
        if (token != null && !token.isEmpty()) {
            connection.setRequestProperty("Authorization", token);
        }
        Gson gson = new Gson();
        // Only 1 selects POST; any other value sends a GET with no body.
        if (method == 1) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = connection.getOutputStream()) {
                os.write(gson.toJson(data).getBytes(StandardCharsets.UTF_8));
            }
        } else {
            connection.setRequestMethod("GET");
        }
        int status = connection.getResponseCode();
        String date = connection.getHeaderField("Date");
        if (date != null) {
            Calculations.saveRemoteDate(date);
        }
        // Statuses of 400 and up are read from the error stream; when that stream is null the body
        // stays empty.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
        }
        connection.disconnect();
        // Error bodies are parsed too, so a failing status whose JSON fits responseClass reaches
        // onSuccess. An empty body parses to null, so a 404 with no body gives "HTTP 404".
        Object result = gson.fromJson(body.toString("UTF-8"), responseClass);
        if (result == null) {
            throw new java.io.IOException("HTTP " + status);
        }
        return result;
    }
}
