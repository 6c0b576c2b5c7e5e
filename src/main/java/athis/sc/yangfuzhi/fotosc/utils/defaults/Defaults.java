package athis.sc.yangfuzhi.fotosc.utils.defaults;

import okhttp3.OkHttpClient;

public class Defaults {
    private static Placeholder placeholder = new Placeholder();

    /**
     * Returns the given value, or a new OkHttpClient.Builder when it is null.
     */
    public static OkHttpClient.Builder nonNull(OkHttpClient.Builder defaults) {
        if (defaults == null) {
            return new OkHttpClient.Builder();
        }
        return defaults;
    }
}
