// Part of the stand-in API server: the call centre's number for a car
// (uccarlist.BindingNumberApi.requestBindingNumber, asked by BindingCallHelper from the photos
// page's 电话咨询 and the web bridge's call), answered from the car's dealer in the data set: the
// number bound for the call ("xnumber", the dealer's phone), or, for a dealer that takes price
// requests instead of calls (its "cplstatus" 3 or 5), that status and no number, which has the app
// open its price-request form.
package standin.server;

import com.google.gson.JsonObject;

final class CallCenterRoutes {
    private CallCenterRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        server.route("/callcenterapi/v100/bindingnumber.ashx", r -> bindingNumber(data, r));
    }

    /** {xnumber, cplstatus} of the dealer of car "infoid"; a car not in the data set: 2030001. */
    static JsonObject bindingNumber(StandInData data, StandInServer.Request r) {
        JsonObject car = data.car(r.getInt("infoid", 0));
        if (car == null) {
            return StandInServer.error(2030001, "车源不存在");
        }
        JsonObject dealer = data.dealer(car.get("dealerid").getAsLong());
        int cplStatus = dealer.has("cplstatus") ? dealer.get("cplstatus").getAsInt() : 0;
        JsonObject result = new JsonObject();
        result.addProperty("cplstatus", cplStatus);
        if (cplStatus != 3 && cplStatus != 5) {
            result.addProperty("xnumber", dealer.get("phone").getAsString());
        }
        return StandInServer.ok(result);
    }
}
