/*
 * Exception type for the IM module that passes either a BaseHttpException.TypeException or an
 * error message straight to BaseApiException.
 */
package com.calbedor.usedcar.funcmodule.im;

import com.calbedor.usedcar.funcmodule.im.exception.BaseApiException;
import com.melrilio.ahnetwork.http.exception.BaseHttpException;

public class ApiException extends BaseApiException {
    public ApiException(BaseHttpException.TypeException tye) {
        super(tye);
    }

    public ApiException(String error) {
        super(error);
    }
}
