package com.drarerio.video360.RetroModels;

/**
 * Reply of signin.php and of the calls that reuse it (direct links, set_*, bookmarks, uploads).
 * Sign-in answers with success, the others with status; session_status "false" means the session
 * is no longer known. Values are the strings "true"/"false".
 */
public class SignIn_retro_model {

    private String success;
    private String status;
    private String message;
    private String user_id;
    private String is_admin;
    private String session_id;
    private String session_status;
    private String direct_link;

    public String getSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getSession_status() {
        return session_status;
    }

    public String getDirect_link() {
        return direct_link;
    }
}
