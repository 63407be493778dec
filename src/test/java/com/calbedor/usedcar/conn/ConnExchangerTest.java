package com.calbedor.usedcar.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calbedor.usedcar.bean.Result;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import standin.StandIn;

/**
 * The old blocking requests of ConnExchanger: a request the server refuses leaves no data and a
 * failed common result carrying the server's code and message, and the common part of an answer is
 * read from returncode and message.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnExchangerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void refusedRequestGivesAFailedResult() throws Exception {
        Map<String, Object> map = new ConnExchanger(RuntimeEnvironment.getApplication())
                .getReferencePriceCarDetail(Collections.singletonMap("userid", "7"));
        assertFalse(map.containsKey("referenceprice"));
        Result result = (Result) map.get("result");
        assertEquals(2010007, result.getReturncode());
        assertEquals("暂无参考价", result.getMessage());
        assertEquals("7", standIn.last("detailpagereferenceprice.ashx").params.get("userid"));

        Result ok = ConnUnPackParam.stripCommonResult(new org.json.JSONObject("{\"returncode\":2049005,\"message\":\"busy\"}"), null);
        assertEquals(2049005, ok.getReturncode());
        assertEquals("busy", ok.getMessage());
    }
}
