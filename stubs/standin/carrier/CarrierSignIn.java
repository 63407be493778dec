// Stands in for the carriers' one-tap sign-in SDKs (China Mobile, China Unicom, China Telecom), host
// services that only a phone with that carrier's SIM reaches. There is no carrier here: every
// request answers an empty JSON object, which the app's operator beans read as "no token", so the
// app falls back to its own SMS-code login.
package standin.carrier;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class CarrierSignIn {
    public interface Callback {
        void onResult(String resultJson);
    }

    private CarrierSignIn() {
    }

    /** Asks the carrier for a sign-in token for this app; answers on the main thread. */
    public static void requestToken(Context context, String operator, String appId, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult("{}");
            }
        });
    }
}
