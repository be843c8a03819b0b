/*
 * Response holding only the userSig string, with no code or message fields.
 */
package modulebase.net.res.im;

public class GetImConfigRes {

    public String userSig;
}
