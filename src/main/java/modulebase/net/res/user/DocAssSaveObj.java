package modulebase.net.res.user;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The assistants list as it is kept in the settings.
 */
public class DocAssSaveObj implements Serializable {
    /**
     * Declared as ArrayList, a Serializable type, so the whole object can be saved.
     */
    public ArrayList<DocAssObj> list;
}
