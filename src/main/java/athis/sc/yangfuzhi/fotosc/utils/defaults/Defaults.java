package athis.sc.yangfuzhi.fotosc.utils.defaults;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class Defaults {
    private static Placeholder placeholder = new Placeholder();

    /**
     * Returns the given value, or a new OkHttpClient.Builder when it is null.
     */
    public static OkHttpClient.Builder nonNull(OkHttpClient.Builder builder) {
        if (builder == null) {
            return new OkHttpClient.Builder();
        }
        return builder;
    }

    /**
     * The builder behind every Retrofit client: with the server setting, each request keeps its
     * path and query and goes to that address.
     */
    public static OkHttpClient.Builder configure(OkHttpClient.Builder builder) {
        builder = nonNull(builder);
        if (server() != null) {
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(redirect(chain.request().url().toString())).build()));
        }
        return builder;
    }

    /**
     * The url at the address of the server setting, or the url itself when the setting is absent.
     */
    public static String redirect(String url) {
        if (server() == null) {
            return url;
        }
        HttpUrl to = HttpUrl.get(server());
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    /**
     * The server setting, a JVM system property such as fotosc.server=http://127.0.0.1:8080; a
     * device has none and keeps the real addresses.
     */
    private static String server() {
        return System.getProperty("fotosc.server");
    }
}
