// Stand-in for the outside utility library, which can't be had here:
// a small working replacement with only the members this project calls.
package com.startobj.util.http;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the backend envelope {"code":0,"msg":"...","data":{...}}. */
public class SOJsonMapper {

    /**
     * Returns {msg, data as JSON text, code as text}.
     *
     * @throws SOServertReturnErrorException with the server's msg when code is not 0
     */
    public static String[] fromJson(String json) throws JSONException, SOServertReturnErrorException {
        JSONObject envelope = new JSONObject(json);
        int code = envelope.getInt("code");
        String msg = envelope.optString("msg");
        if (code != 0) {
            throw new SOServertReturnErrorException(msg);
        }
        Object data = envelope.opt("data");
        return new String[] { msg, data == null ? "" : data.toString(), String.valueOf(code) };
    }
}
