// Stand-in for the outside utility library, which can't be had here:
// a small working replacement with only the members this project calls.
package com.startobj.util.http;

/** The backend answered with an error code; the message is the server's msg. */
public class SOServertReturnErrorException extends Exception {

    public SOServertReturnErrorException(String message) {
        super(message);
    }
}
