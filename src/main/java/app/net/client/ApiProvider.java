/*
 * Lazily creates the ApiService from the configured base URL and keeps it in a static field for
 * reuse.
 */
package app.net.client;

import app.net.api.ApiService;
import app.common.util.ConfigKeys;

public class ApiProvider extends ApiClient {

    public static ApiService apiService;


    public static ApiService getApiService() {
        if (apiService == null) {
            // Goes through buildRetrofit, which also replaces ApiClient's shared client and
            // retrofit fields.
            apiService = buildRetrofit(ConfigKeys.BASE_URL).create(ApiService.class);
        }
        return apiService;
    }
}
