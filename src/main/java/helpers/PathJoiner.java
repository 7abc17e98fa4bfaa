package helpers;

/**
 * Joins a directory already in the builder, a separator and a file name into one path string.
 */
public class PathJoiner {

    public static String join(StringBuilder dir, String separator, String name) {
        return dir.append(separator).append(name).toString();
    }
}
