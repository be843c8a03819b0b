package mdistance.net.res.examine.emr;

/**
 * Record texts by record type: context admission, s2 disease course, s3 surgery, s4 discharge.
 */
public class BeanTest {
    /**
     * Only the field for the queried type is filled; the others stay null.
     */
    public String context;
    public String s2;
    public String s3;
    public String s4;
}
