package modulebase.net.req;

/**
 * Reads one system setting by its key.
 */
public class SysCommentReq extends MBaseReq {
    public String key;
}
