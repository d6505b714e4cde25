/*
 * Retrofit contract with one GET call that fetches a full URL as a raw response body.
 */
package app.net.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Observable<ResponseBody> get(@Url String url);
}
