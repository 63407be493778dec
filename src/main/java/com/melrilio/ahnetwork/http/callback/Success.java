package com.melrilio.ahnetwork.http.callback;

import retrofit2.Call;

/** A request answered: the body as text, or for a download the saved file's path. */
public interface Success {
    void success(Call call, String result);
}
