/*
 * Looks up one resource, given as a type and a name, in the R class of the app and of four library
 * packages, and prints the value each of them holds. main resolves every package first and prints
 * only after all succeed, using format to render a single id or an id array.
 */
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints a resource's id as each of the five R classes holds it.
 * Run after the build: java -cp target/classes example/ResourceIds.java TYPE NAME
 */
public class ResourceIds {
    static final String[] PACKAGES = {
        "com.brilabex.speedcamapp",
        "android.support.v4",
        "android.support.v13",
        "com.google.android.gms",
        "com.google.android.gms.maps",
    };

    public static void main(String[] args) throws IllegalAccessException {
        if (args.length != 2) {
            System.err.println("usage: java -cp target/classes example/ResourceIds.java TYPE NAME");
            System.exit(2);
        }
        String type = args[0], name = args[1];
        List<String> lines = new ArrayList<>();
        for (String pkg : PACKAGES) {
            Field field;
            try {
                // A nested class is reached by its binary name, so the lookup uses R$string and
                // not R.string, and getField sees only public fields.
                field = Class.forName(pkg + ".R$" + type).getField(name);
            } catch (ClassNotFoundException | NoSuchFieldException e) {
                System.err.println("no such resource: " + type + "/" + name);
                System.exit(1);
                // exit never returns, but Java's definite-assignment rules still need this return
                // before field is read below.
                return;
            }
            lines.add(pkg + ".R." + type + "." + name + " = " + format(field.get(null)));
        }
        lines.forEach(System.out::println);
    }

    static String format(Object value) {
        if (value instanceof int[]) {
            StringBuilder ids = new StringBuilder("{");
            for (int id : (int[]) value) {
                // A comma goes before every id but the first, since the builder holds only the
                // opening brace until one id is appended.
                ids.append(ids.length() > 1 ? ", " : "").append(String.format("0x%08x", id));
            }
            return ids.append("}").toString();
        }
        int id = (Integer) value;
        return id + " (" + String.format("0x%08x", id) + ")";
    }
}
