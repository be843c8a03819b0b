package modulebase.net.res.im;

import modulebase.net.res.MBaseResult;

/**
 * Reply to saving an assistant's work record.
 */
public class DocAssSignRes extends MBaseResult {
}
