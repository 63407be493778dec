package com.calbedor.usedcar.funcmodule.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The old registration (RegisterModel): a code is sent to the new mobile; registering with a wrong
 * code is refused, with the right one it succeeds, and the same mobile can't register twice.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterModelTest {
    private static final String PHONE = "13900000077";

    @Rule
    public StandIn standIn = new StandIn();

    private final RegisterModel model = new RegisterModel();
    private final List<ResponseBean> answers = new ArrayList<>();

    private final BaseModel.OnModelRequestCallback callback = new BaseModel.OnModelRequestCallback() {
        @Override
        public void onSuccess(HttpRequest request, ResponseBean responseBean) {
            answers.add(responseBean);
        }

        @Override
        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            answers.add(null);
        }
    };

    private ResponseBean await() {
        StandIn.await(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
        return answers.remove(0);
    }

    private ResponseBean register(String code) {
        model.requestRegister(RuntimeEnvironment.getApplication(), PHONE, "新车主", code, "secret1", callback);
        return await();
    }

    @Test
    public void registersWithTheSentCodeOnly() {
        Context context = RuntimeEnvironment.getApplication();
        model.requestSendCode(context, PHONE, "新车主", "1", callback);
        assertTrue(await().isSuccess());
        String code = standIn.server().data().smsCode(PHONE);

        ResponseBean wrong = register("000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误", wrong.message);
        assertTrue(register(code).isSuccess());

        model.requestSendCode(context, PHONE, "新车主", "1", callback);
        await();
        assertEquals("该手机号已注册", register(standIn.server().data().smsCode(PHONE)).message);
    }
}
