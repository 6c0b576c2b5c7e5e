package athis.sc.yangfuzhi.fotosc.main;

import b.au;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.b.a.e;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import athis.sc.yangfuzhi.fotosc.utils.defaults.Defaults;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each instance builds its own HTTP client, Gson and Retrofit for one base URL.
 */
public class RetrofitClient {
    private final ApiService apiService;

    public RetrofitClient(String url) {
        b.b.a_2 interceptor = new b.b.a_2();
        interceptor.a(b.b.b_2.BODY);
        au builder = new au().a(interceptor).a(15L, TimeUnit.SECONDS);
        //字段名统一映射为小写+下划线
        Gson gson = new GsonBuilder().a(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).a(Date.class, new e()).create();
        // The url must end with "/", or Retrofit rejects it.
        Retrofit retrofit = new Retrofit.Builder().client(Defaults.configure(builder).a())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(url).build();

        apiService = retrofit.create(ApiService.class);



    }

    public ApiService getApiService() {
        return apiService;
    }


}
