package modulebase.ui.event;

/**
 * An EventBus event for some screens only: the sender names them with cls or setClsName, and each
 * receiver asks toCompareTag(this) first. An event that names none is for every receiver.
 */
public class BaseEvent {

    /**
     * Matched only by full class name, unlike clsNames.
     */
    public Class<?> cls;
    /**
     * Full or simple class names of the screens the event is for.
     */
    private String[] clsNames;

    /** Each call adds its screens to those already named. */
    public void setClsName(Class<?>... classes) {
        String[] names = new String[classes.length];
        for (int i = 0; i < classes.length; i++) {
            names[i] = classes[i].getName();
        }
        setClsName(names);
    }

    /**
     * Appends after earlier names and keeps duplicates; names cannot be removed.
     */
    public void setClsName(String... names) {
        String[] old = clsNames == null ? new String[0] : clsNames;
        clsNames = java.util.Arrays.copyOf(old, old.length + names.length);
        System.arraycopy(names, 0, clsNames, old.length, names.length);
    }

    /**
     * @param target the receiving screen, or its class name
     */
    public boolean toCompareTag(Object target) {
        // target must be non-null, since it is read before the match-all check.
        String name = target instanceof String ? (String) target : target.getClass().getName();
        if (cls == null && clsNames == null) {
            return true;
        }
        if (cls != null && cls.getName().equals(name)) {
            return true;
        }
        if (clsNames != null) {
            // Takes the text after the last dot, e.g. "a.b.MainActivity" gives "MainActivity". A
            // name without dots is used whole, and nested classes keep their "$" part.
            String simpleName = name.substring(name.lastIndexOf('.') + 1);
            for (String clsName : clsNames) {
                if (name.equals(clsName) || simpleName.equals(clsName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
