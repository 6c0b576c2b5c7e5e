/*
 * Builds one ApiService per instance for the given base URL. It uses an OkHttp client that logs
 * full request and response bodies with a 15-second connect timeout, passed through
 * Defaults.configure, plus Gson conversion and an RxJava call adapter. Each new instance builds
 * its own client.
 */
package athis.sc.yangfuzhi.fotosc.main;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import athis.sc.yangfuzhi.fotosc.utils.defaults.Defaults;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private final ApiService apiService;

    public RetrofitClient(String url) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(interceptor).connectTimeout(15L, TimeUnit.SECONDS);
        //字段名统一映射为小写+下划线
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
        // The Gson set up above maps camelCase fields to snake_case, e.g. nextHref to next_href;
        // Retrofit rejects a base URL that does not end in "/".
        Retrofit retrofit = new Retrofit.Builder().client(Defaults.configure(builder).build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(url).build();

        apiService = retrofit.create(ApiService.class);



    }

    public ApiService getApiService() {
        return apiService;
    }


}
