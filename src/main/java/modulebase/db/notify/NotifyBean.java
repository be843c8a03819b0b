/*
 * Plain record for one NOTIFY_BEAN row: a nullable database id, a consult id string and an int
 * notification id, all public and settable. It has a no-argument constructor and one that takes
 * every field in column order.
 */
package modulebase.db.notify;

import java.io.Serializable;

public class NotifyBean implements Serializable {

    public Long id;

    public String consultId;

    public int notifyId;

    public NotifyBean(Long id, String consultId, int notifyId) {
        this.id = id;
        this.consultId = consultId;
        this.notifyId = notifyId;
    }

    public NotifyBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConsultId() {
        return this.consultId;
    }

    public int getNotifyId() {
        return this.notifyId;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }
}
