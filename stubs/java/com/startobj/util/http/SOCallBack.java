// Stand-in for the outside utility library, which can't be had here:
// a small working replacement with only the members this project calls.
package com.startobj.util.http;

/** Callback types of SOHttpConnection. */
public class SOCallBack {

    /** Answers to one request, all on the main thread; onFinished always comes last. */
    public interface SOCommonCallBack {
        /** The body (a String) of an HTTP 200 answer. */
        void onSuccess(Object result);

        /** The request failed with an I/O error. */
        void onHttpError(Throwable t, boolean isOnCallback);

        /** The server answered with a status other than 200. */
        void onCodeError(CodeErrorException e);

        void onFinished();
    }

    /** An HTTP status other than 200. */
    public static class CodeErrorException extends Exception {

        public CodeErrorException(String message) {
            super(message);
        }
    }
}
