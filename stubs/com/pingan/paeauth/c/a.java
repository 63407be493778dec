// Stand-in for the Ping An face SDK's detector callback (obfuscated name kept as the code calls it; host SDK,
// not served).
package com.pingan.paeauth.c;

import com.pingan.paeauth.entity.PAFaceDetectorFrame;

public interface a {
    /** A prompt status, e.g. 201 open the mouth, 202 turn the head. */
    void a(int status);

    /** The detected face frame. */
    void a(PAFaceDetectorFrame frame);

    /** Detection failed with this code. */
    void b(int errorCode);
}
