// Stand-in for the Ping An face SDK's camera-open callback (obfuscated name kept as the code calls it; host
// SDK, not served).
package com.pingan.paeauth.a;

public interface a {
    void a(int errorCode);
}
