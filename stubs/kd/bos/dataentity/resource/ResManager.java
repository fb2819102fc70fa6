// Stands in for the receipt framework's class of this name.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String id, String module, Object... args) {
        return args.length == 0 ? text : String.format(text, args);
    }
}
