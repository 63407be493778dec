package com.calbedor.usedcar.uclogin;

import android.content.Context;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.uclogin.login.UserAccountApi;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/** For tests of screens that need a user: logs in by SMS code as the quick-login page does. */
public final class TestLogin {
    private TestLogin() {
    }

    public static User login(Context context, StandIn standIn, String mobile) {
        List<Object> answers = new ArrayList<>();
        new UserAccountApi().requestLoginCode(context, mobile, callback(answers));
        waitFor(() -> !answers.isEmpty());
        answers.clear();
        new UserAccountApi().loginByMobileCode(context, mobile, standIn.server().data().smsCode(mobile), callback(answers));
        waitFor(() -> !answers.isEmpty());
        User user = (User) ((ResponseBean<?>) answers.get(0)).result;
        UserSessionManager.saveUser(context, user);
        return user;
    }

    private static <T> BaseRequest.ResponseCallback<T> callback(List<Object> answers) {
        return new BaseRequest.ResponseCallback<T>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<T> responseBean) {
                answers.add(responseBean);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                answers.add(error);
            }
        };
    }

    /** The app's HTTP layer answers on the main looper: idle it until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        StandIn.await(condition);
    }
}
