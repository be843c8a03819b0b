/*
 * Jackson data holder; the login screen reads faceStatus to decide whether face login is available
 * for a phone.
 */
package maccount.net.res.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SimpleUserInfo implements Serializable {

    public String docAvatar;
    public String docName;
    public String docGender;
    public boolean faceStatus;
}
