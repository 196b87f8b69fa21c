/*
 * Retrofit interface for comic JSON: it fetches the latest comic, or one comic by number placed
 * into the path.
 */
package com.talbelia.xkcd.domain.api.services;

import com.talbelia.xkcd.model.Comic;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface ComicService
{
    @GET("/info.0.json")
    Observable<Comic> getCurrentComic();

    @GET("/{id}/info.0.json")
    Observable<Comic> getComic(@Path("id") int id);

}
