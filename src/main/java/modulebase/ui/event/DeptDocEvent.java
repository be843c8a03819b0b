package modulebase.ui.event;

/**
 * A department or doctor was picked.
 */
public class DeptDocEvent extends BaseEvent {
    /**
     * The his ids travel beside deptId and docId, not in their place.
     */
    public int type;
    public String deptId;
    public String deptName;
    public String hisDeptId;
    public String docId;
    public String docName;
    public String hisDocId;
}
