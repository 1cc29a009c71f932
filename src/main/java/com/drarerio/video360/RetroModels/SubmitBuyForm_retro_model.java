/*
 * Gson fills the three strings from buy.php's JSON by field name; a key the reply lacks leaves its
 * getter returning null.
 */
package com.drarerio.video360.RetroModels;

/**
 * Reply of buy.php.
 */
public class SubmitBuyForm_retro_model {

    private String status;
    private String message;
    private String session_status;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getSession_status() {
        return session_status;
    }
}
