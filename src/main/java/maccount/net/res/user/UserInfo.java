/*
 * Login result pairing a doctor record with its separate DocPrivate fields; setDocPrivate copies
 * phone and ID card into the doctor before the login screen stores it.
 */
package maccount.net.res.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.user.Doc;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo implements Serializable {

    public Doc doc;
    public DocPrivate docPrivate;

    public void setDocPrivate() {
        if (doc != null && docPrivate != null) {
            doc.docMobile = docPrivate.docMobile;
            doc.docIdcard = docPrivate.docIdcard;
        }
    }


}
