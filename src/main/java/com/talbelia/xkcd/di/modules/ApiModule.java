/*
 * Builds the network chain for comic requests: one OkHttpClient is wrapped by a Retrofit
 * RestAdapter with a fixed endpoint and a Gson converter, and that adapter then generates the
 * ComicService implementation. Each provider is @Singleton, so within one component all three
 * objects are created once and shared.
 */
package com.talbelia.xkcd.di.modules;

import android.content.Context;

import com.talbelia.xkcd.domain.api.services.ComicService;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

@Module
public class ApiModule
{
    private Context mContext;

    public ApiModule(Context context) {
        mContext = context;
    }

    @Provides @Singleton OkHttpClient provideOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // Only the read timeout is changed, to 6 seconds; the connect and write timeouts keep
        // OkHttp's defaults.
        okHttpClient.setReadTimeout(6, TimeUnit.SECONDS);
        return okHttpClient;
    }

    @Provides @Singleton
    RestAdapter provideRestAdapter(OkHttpClient okHttpClient) {
        return new RestAdapter.Builder()
                .setEndpoint("http://www.xkcd.com")
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(new Gson()))
                .build();

    }

    @Provides @Singleton
    ComicService provideComicService(RestAdapter restAdapter) {
        return restAdapter.create(ComicService.class);
    }
}
